package com.peldetra.framework.common.encrypt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Escape {
	private static final Pattern CODE = Pattern.compile("%u([0-9a-fA-F]{4})|%([0-9a-fA-F]{2})");

	/** Reverses JavaScript's escape: %uXXXX and %XX become their characters; null gives "". */
	public static String unescape(String text) {
		return text == null ? "" : CODE.matcher(text).replaceAll(m -> Matcher.quoteReplacement(
				String.valueOf((char) Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2), 16))));
	}
}
