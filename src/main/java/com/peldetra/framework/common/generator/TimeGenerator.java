package com.peldetra.framework.common.generator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeGenerator {

	/** Now as yyyy-MM-dd HH:mm:ss, which sorts as text. */
	public static String getTimeStr() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Today as yyyy-MM-dd. */
	public static String getDateStr() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
