/*
 * Formats a calendar time as year-month-day-hour.minute.second text and registers itself as the
 * shared dialect when constructed.
 */
package com.peldetra.framework.services.db.dialect;

import com.peldetra.framework.common.generator.FormatKey;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DialectDB2A400 extends DialectDB2{
	public DialectDB2A400() {
		// Each new instance overwrites the shared dialect, so the most recently constructed one is
		// the one others see.
		DialectContext.idialect=this;
	}
	public String value_currenttime() {
		String returnStr = new String();
		Calendar ctime=new GregorianCalendar();
		// Calendar months are zero-based, hence the +1: month index 0 becomes 1; every field after
		// the year goes through FormatKey.format with width 2.
		returnStr=ctime.get(Calendar.YEAR)
		+"-"
		+FormatKey.format(String.valueOf(ctime.get(Calendar.MONTH)+1),2)
		+"-"
		+FormatKey.format(String.valueOf(ctime.get(Calendar.DAY_OF_MONTH)),2)
		+"-"
		+FormatKey.format(String.valueOf(ctime.get(Calendar.HOUR_OF_DAY)),2)
		+"."
		+FormatKey.format(String.valueOf(ctime.get(Calendar.MINUTE)),2)
		+"."
		+FormatKey.format(String.valueOf(ctime.get(Calendar.SECOND)),2)
		;
		// Echoes the built string to standard output before returning it.
		System.out.println(returnStr);
		  return returnStr;
		
	}
	/**
	 * Same layout as the no-argument form, but for a caller-supplied calendar and without
	 * printing.
	 */
	public String value_currenttime(Calendar ctime) {
		String returnStr = new String();
		returnStr=ctime.get(Calendar.YEAR)
		+"-"
		+FormatKey.format(String.valueOf(ctime.get(Calendar.MONTH)+1),2)
		+"-"
		+FormatKey.format(String.valueOf(ctime.get(Calendar.DAY_OF_MONTH)),2)
		+"-"
		+FormatKey.format(String.valueOf(ctime.get(Calendar.HOUR_OF_DAY)),2)
		+"."
		+FormatKey.format(String.valueOf(ctime.get(Calendar.MINUTE)),2)
		+"."
		+FormatKey.format(String.valueOf(ctime.get(Calendar.SECOND)),2)
		;
		  return returnStr;
	}

}
