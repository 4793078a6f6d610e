/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.calrero.service.sip;

class SipReserved {
}
