/*
 * Feeds raw server answers to RegistrationHandler and records the name of each listener method it
 * calls. A dynamic proxy stands in as the listener and does the recording. The order of callbacks
 * is then compared as one string.
 */
package com.calrero.registration.flow;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationHandlerTest {
    /**
     * Filled by the proxy in call order; JUnit makes a new test instance for each test method, so
     * every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();

    private RegistrationHandler handler() {
        // Proxy.newProxyInstance routes every RegistrationListener method to this one handler, so
        // no method is written by hand; returning null suits methods that return void.
        RegistrationListener recorder = (RegistrationListener) Proxy.newProxyInstance(
                RegistrationListener.class.getClassLoader(), new Class<?>[] { RegistrationListener.class },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        return null;
                    }
                });
        RegistrationHandler handler = new RegistrationHandler(RuntimeEnvironment.getApplication(), recorder);
        handler.startSession("device");
        return handler;
    }

    /** The server's answers to the number step, each to its listener call. */
    @Test
    public void mapsStepOneAnswers() {
        RegistrationHandler h = handler();
        // Seven status strings and a JSON body with login and password map one to one onto eight
        // listener calls, with the JSON body ending in onAccountAlreadyExists and "1" in
        // onConnectionError.
        for (String answer : new String[] { "202", "201", "427", "414", "403", "500", "1",
                "{\"l\":\"1000001\",\"p\":\"secret\"}" }) {
            h.handleStepOneResult("2125550100", "1", answer);
        }
        assertEquals("[onCallbackStarted, onSmsPending, onTooManySmsRequests, onWrongNumberSmsSentError,"
                + " onBlacklistedNumberSmsSentError, onApiErrorSmsSentError, onConnectionError, onAccountAlreadyExists]",
                calls.toString());
    }

    /** The server's answers to the code step: each reported after onDismissed. */
    @Test
    public void mapsCodeStepAnswers() {
        RegistrationHandler h = handler();
        // Each code-step answer first brings onDismissed and then its own callback, so four
        // answers give eight recorded calls.
        for (String answer : new String[] { "405", "441", "412", "436" }) {
            h.handleVerifyResponse(answer);
        }
        assertEquals("[onDismissed, onWrongAuthorizationCode, onDismissed, onTooManyAuthorizationAttempts,"
                + " onDismissed, onAlreadyExistNumberError, onDismissed, onAccountActivationError]", calls.toString());
    }
}
