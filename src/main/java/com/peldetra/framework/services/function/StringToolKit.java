package com.peldetra.framework.services.function;

import java.util.regex.Pattern;
import java.util.stream.IntStream;

public class StringToolKit {

	/** True for null and for text of blanks only. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** The text, "" for null. */
	public static String formatText(String text) {
		return text == null ? "" : text;
	}

	/** The text, or def when it is blank. */
	public static String formatText(String text, String def) {
		return isBlank(text) ? def : text;
	}

	/** The parts between the delimiters, empty ones kept; none for blank text. */
	public static String[] split(String text, String delim) {
		return isBlank(text) ? new String[0] : text.split(Pattern.quote(delim), -1);
	}

	/** The indexes at which array holds text; none for a null array. */
	public static int[] getTextInArrayIndexs(String[] array, String text) {
		return array == null ? new int[0]
				: IntStream.range(0, array.length).filter(i -> text.equals(array[i])).toArray();
	}

	/** The elements of array at the given indexes. */
	public static String[] getArrayFromArray(String[] array, int[] indexs) {
		String[] values = new String[indexs.length];
		for (int i = 0; i < indexs.length; i++)
			values[i] = array[indexs[i]];
		return values;
	}
}
