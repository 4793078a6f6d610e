/*
 * Splits a raw CRLF-delimited reply into status line, headers and body. parse cuts the text at the
 * first CRLF and at the first blank line after it. It feeds the middle part to parseHeaders, which
 * fills a name-to-HeaderValue map, and keeps all three parts for the getters. getQuotedParameter
 * pulls a quoted name="value" parameter out of a single header string.
 */
package com.calrero.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResponseParser
{
	private String statusLine;
	private Map headers;
	private String body;

	public static ResponseParser parse(String response)
	{
		// The reply must contain a CRLF and a later blank line. Otherwise an index is -1 and
		// substring throws.
		int headersStartIndex = response.indexOf("\r\n");
		String statusLine = response.substring(0, headersStartIndex);

		int headersEndIndex = response.indexOf("\r\n\r\n", headersStartIndex);
		// min covers replies without headers. For "X 200 OK\r\n\r\nbody" both indexes point at the
		// first CRLF, so the headers part is empty.
		String headersPart = response.substring(Math.min(headersStartIndex
				+ "\r\n".length(), headersEndIndex), headersEndIndex);
		Map headers = new HashMap();
		parseHeaders(headersPart, headers);
		String body = response.substring(headersEndIndex + "\r\n\r\n"
				.length(), response.length());

		return new ResponseParser(statusLine, headers, body);
	}

	public static void parseHeaders(String headersString, Map headers)
	{
		int i = 0;

		Pattern p = Pattern.compile("^(\\S+)\\s*:\\s*(.+)$");

		while (i < headersString.length()) {
			int headerEndIndex = headersString.indexOf("\r\n", i);
			// Trace for "A: 1\r\nB: 2": the first line ends at 4 and i becomes 6. The next search
			// returns -1, so the last line runs to length 10, i becomes 12 and the loop ends.
			if (headerEndIndex <= 0) {
				headerEndIndex = headersString.length();
				if (headerEndIndex <= i) {
					break;
				}
			}
			String header = headersString.substring(i, headerEndIndex);
			i = headerEndIndex + "\r\n".length();

			Matcher m = p.matcher(header);
			if (m.find()) {
				String key = m.group(1);
				String value = m.group(2);
				// Lines without a name-colon-value form are skipped. A repeated name replaces the
				// earlier value, and keys are case-sensitive.
				headers.put(key, new HeaderValue(key, value));
			}
		}
	}

	public static String getQuotedParameter(String headerString, String name)
	{
		// The reluctant .+? stops at the first closing quote. In realm="a", nonce="b", asking for
		// nonce gives b, and null comes back when there is no match.
		Pattern p = Pattern.compile(String.format("%s=\"(.+?)\"", new Object[] { name }));

		Matcher m = p.matcher(headerString);

		boolean found = m.find();
		int groupCount = m.groupCount();
		if ((found) && (groupCount >= 1)) {
			return m.group(1);
		}

		return null;
	}

	private ResponseParser(String statusLine, Map headers, String body) {
		this.statusLine = statusLine;
		this.headers = headers;
		this.body = body;
	}

	public String getStatusLine() {
		return this.statusLine;
	}

	public String getHeader(String header)
	{
		HeaderValue hv = (HeaderValue)this.headers.get(header);
		// The name must match a parsed header exactly, because the lookup result is dereferenced
		// directly.
		return hv.getValue();
	}

	public String getBody() {
		return this.body;
	}
}
