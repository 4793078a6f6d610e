/*
 * Turns plain message text into HTML in four passes that each build on the last one. URLs become
 * links and the remaining text is HTML-escaped, then e-mail addresses become mailto links,
 * newlines become <br>, and finally emoticon matches become img tags. The order matters: escaping
 * happens in the first pass, so the tags added by later passes are not escaped.
 */
package com.calrero.messages;

import com.voipswitch.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFormatter {

	public static String format(String text) {
		String formattedText = text;

		formattedText = linkifyUrls(formattedText);
		formattedText = linkifyEmails(formattedText);
		formattedText = newlinesToBreaks(formattedText);
		formattedText = linkifyImages(formattedText);

		return formattedText;
	}

	private static String linkifyUrls(String text) {
		// The lookbehind (?<![@\.]) and lookahead (?![@]) stop the domain part of an e-mail
		// address from matching as a URL, which leaves it for linkifyEmails.
		String regex = "((?:(?:ftp|http|https):\\/\\/|)(?<![@\\.])(?:\\b(?:(?:(?:[\\w\\-]+)\\.)+[a-zA-Z]{2,3})\\b)(?![@])(?::[0-9]{1,5})?(?:(?:(?:\\/\\w+)(?=\\/))+)?(?:\\/?(?:[\\w#!:,\\.\\?@\\+=&%!\\-\\/\\(\\)]+)?)?)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);

		StringBuffer buffer = new StringBuffer();
		int last = 0;
		while (matcher.find()) {
			// Only the text between matches is escaped here, so the anchor tags built by
			// formatUrlLink stay intact.
			buffer.append(escapeHtml(text.substring(last, matcher.start())));
			buffer.append(formatUrlLink(matcher.group(1)));
			last = matcher.end();
		}

		buffer.append(escapeHtml(text.substring(last)));
		return buffer.toString();
	}

	private static String formatUrlLink(String url) {
		String href = url;
		if (!url.contains("://")) {
			href = "http://" + url;
		}

		return String.format("<a href=\"%s\">%s</a>", escapeHtml(href),
				escapeHtml(url));
	}

	private static String escapeHtml(String text) {
		return org.apache.commons.lang3.StringUtils.replaceEach(text, new String[] { "&", "\"", "<", ">" },
				new String[] { "&amp;", "&quot;", "&lt;", "&gt;" });
	}

	private static String linkifyEmails(String text) {
		// This runs on text that has already been escaped. It can still match, because its
		// character class contains no '&', ';' or '<'.
		String regex = "([\\w\\-\\.]+@(?:[\\w\\-\\.]+\\.[a-zA-Z]{2,3}))";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);

		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(buffer,
					formatEmailLink(matcher.group(1)));
		}

		matcher.appendTail(buffer);
		return buffer.toString();
	}

	private static String newlinesToBreaks(String text) {
		String regex = "\n";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);

		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(buffer, "<br>");
		}

		matcher.appendTail(buffer);
		return buffer.toString();
	}

	private static String formatEmailLink(String email) {
		return String.format("<a href=\"mailto:%s\">%s</a>", email, email);
	}

	/**
	 * This runs last, so the img tags it adds are never escaped. EMOTICON_PATTERN must have a
	 * capture group 1, which is used as the image source.
	 */
	private static String linkifyImages(String text) {
		Pattern pattern = EmoticonRegistry.EMOTICON_PATTERN;
		Matcher matcher = pattern.matcher(text);

		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(buffer,
					formatImageTag(matcher.group(1)));
		}

		matcher.appendTail(buffer);
		return buffer.toString();
	}

	private static String formatImageTag(String imageUrl) {
		return String.format("<img src=\"%s\"/>", encodeImageUrl(imageUrl));
	}

	private static String encodeImageUrl(String url) {
		String escapedUrl = "";

		try {
			// "$" is paired with "&#36;" because the result goes to Matcher.appendReplacement,
			// where a raw "$" would be read as a group reference.
			escapedUrl = org.apache.commons.lang3.StringUtils.replaceEach(url, new String[] { "&", "\"",
					"<", ">", "$" }, new String[] { "&amp;",
					"&quot;", "&lt;", "&gt;", "&#36;" });
		} catch (Throwable t) {
			// Any failure is logged and the empty string is returned, which gives an img tag with
			// an empty src.
			Logger.error("MessageHtmlFormatter error encoding img tag: " + t);
		}

		return escapedUrl;
	}
}
