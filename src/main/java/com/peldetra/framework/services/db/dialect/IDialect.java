package com.peldetra.framework.services.db.dialect;

import java.util.Calendar;

/**
 * SQL text that depends on the database.
 */
public interface IDialect {
	/** The current time as a timestamp literal. */
	public String value_currenttime();

	public String value_currenttime(Calendar ctime);
}
