/*
 * Checks how ResponseParser splits a raw HTTP response and reads quoted parameters from a header.
 */
package com.calrero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResponseParserTest {

    @Test
    public void splitsStatusHeadersAndBody() {
        ResponseParser r = ResponseParser.parse(
                "HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Digest realm=\"calrero\",nonce=\"n1\"\r\n"
                        + "Server: a\r\nServer: b\r\n\r\nbody\r\ntext");
        assertEquals("HTTP/1.1 401 Unauthorized", r.getStatusLine());
        // With Server given twice, getHeader returns the later value.
        assertEquals("b", r.getHeader("Server"));
        // Only the first blank line splits headers from body; later CRLFs stay in the body.
        assertEquals("body\r\ntext", r.getBody());
        String auth = r.getHeader("WWW-Authenticate");
        assertEquals("calrero", ResponseParser.getQuotedParameter(auth, "realm"));
        assertEquals("n1", ResponseParser.getQuotedParameter(auth, "nonce"));
        assertNull(ResponseParser.getQuotedParameter(auth, "opaque"));
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void refusesAResponseWithoutTheBlankLine() {
        // Without the blank line after the headers, parse throws StringIndexOutOfBoundsException
        // instead of returning an empty body.
        ResponseParser.parse("HTTP/1.1 200 OK\r\nServer: a\r\n");
    }
}
