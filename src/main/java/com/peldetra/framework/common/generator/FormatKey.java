package com.peldetra.framework.common.generator;

public class FormatKey {

	/** The value left-padded with zeros to length characters. */
	public static String format(String value, int length) {
		StringBuffer text = new StringBuffer(value);
		while (text.length() < length)
			text.insert(0, '0');
		return text.toString();
	}
}
