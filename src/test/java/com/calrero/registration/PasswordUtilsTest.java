/*
 * Checks the PasswordUtils rules: one generated password must be 13 characters and pass
 * isValidPassword, and sample strings are accepted or refused as codes, user names and passwords.
 */
package com.calrero.registration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordUtilsTest {

    @Test
    public void generatedPasswordsPassTheRule() {
        String password = PasswordUtils.generatePassword();
        assertTrue(password.length() == 13 && PasswordUtils.isValidPassword(password));
        assertFalse(PasswordUtils.isValidPassword("alllower1"));
        assertFalse(PasswordUtils.isValidPassword("NoDigitsHere"));
    }

    @Test
    public void fourDigitCodesAndUserNames() {
        assertTrue(PasswordUtils.isFourDigitCode("1000"));
        // "0999" has four digits yet is refused while "1000" passes, so a leading zero is expected
        // to make the code invalid.
        assertFalse(PasswordUtils.isFourDigitCode("0999"));
        assertFalse(PasswordUtils.isFourDigitCode("12a4"));
        assertTrue(PasswordUtils.isValidUsername("john.doe_2"));
        assertFalse(PasswordUtils.isValidUsername("john..doe"));
        // A leading digit makes a user name invalid; startsWithDigit is expected to report that
        // case on its own.
        assertFalse(PasswordUtils.isValidUsername("2john"));
        assertTrue(PasswordUtils.startsWithDigit("2john"));
    }
}
