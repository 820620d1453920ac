/*
 * Converts strings to typed values, giving a default or fallback instead of throwing when input
 * does not parse. parse picks a helper by the target class, and the calendar parsers read fixed
 * character positions of a "yyyy-MM-dd HH:mm:ss" string, filling unparsable fields with defaults.
 */
package com.peldetra.framework.services.function;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 类型转换工具类
**/
public class Types {
	
	/**
	 * Integer and Float fall back to 0 on bad input, Date to null, and any other non-String class
	 * yields a plain new Object.
	 */
	public static Object parse(Class c,String s) {
		Object v;
		if(!c.equals(String.class)){
			if(c.equals(Integer.class)) 
						v=new Integer(parseInt(s,0));
			else if(c.equals(Float.class)) 
						v=new Float(parseFloat(s,0));
			else if(c.equals(Date.class)) 
						v=parseSqlDate(s);
			else v=new Object();
		}
		else 
			v=s;
		return v;
	}
	
		public static int parseInt(String source, int def_value)
		{
			int value = def_value;
			try{
				// Any failure, including a null source, returns def_value instead of throwing.
				value = Integer.parseInt(source);
			}catch(Exception notNumberEx){
				value = def_value;
			}
			return value;
		}
	
		public static  float parseFloat(String source, float def_value)
		{
			float value = def_value;
			try{
				value = Float.parseFloat(source);
			}catch(Exception notNumberEx)
			{
				  value = def_value;
			}
			return value;
		}
	
		public static boolean parseBoolean(String source, boolean def_value) 
		{
			boolean value = def_value;
			try{
				// Boolean.parseBoolean does not throw; any text other than a case-insensitive
				// "true", null included, gives false rather than def_value.
				value = Boolean.parseBoolean(source);
			}catch(Exception notBoolean)
			{
				value = def_value;
			}
			return value;
		}
	
		public static  Date parseSqlDate(String source)
		{
			Date value = null;
			try{
				// Date.valueOf needs yyyy-[m]m-[d]d text; malformed or null input returns null.
				value = Date.valueOf(source);
			}catch(Exception ex)
			{
				value = null;
			}
			return value;
		}
		
	
		/**
		 * @Description:parse source to java.util.Calendar
		 * @Param: source 2005-05-31 00:00:00
		 * @Return: java.util.Calendar
		**/
		
		public static  Calendar parseTimeCalendar(String source)
		{
		
			Calendar value = new GregorianCalendar();
			try{
				// Each field is cut from a fixed offset, so month text "05" becomes index 4 after
				// the -1 below; an unparsable field gets its default, while a null source or one
				// shorter than 19 characters throws and the result falls back to the current time.
				int year = parseInt(source.substring(0,4), 1900);
				int month = parseInt(source.substring(5,7), 1);
				int date = parseInt(source.substring(8,10), 1);
				int hour = parseInt(source.substring(11,13),0);
				int minute = parseInt(source.substring(14,16),0);
				int second = parseInt(source.substring(17,19),0);
				value = new GregorianCalendar(year,(month-1),date,hour,minute,second);
			}catch(Exception ex)
			{
				value = new GregorianCalendar();
			}
			return value;
		} //>>>end method parseTimeCalendar
	
		/**
		 * parse the source of calendar time to Calendar class type. the given minutes are added to the parsed time. 
		 * @param source
		 * @param minutes
		 * @return
		 */
		public static  Calendar parseTimeCalendar(String source,int minutes)
		{
		
			Calendar value = new GregorianCalendar();
			try{
				int year        = parseInt(source.substring(0,4), 1900);
				int month     = parseInt(source.substring(5,7), 1);
				int date       = parseInt(source.substring(8,10), 1);
				int hour       = parseInt(source.substring(11,13),0);
				int minute    = parseInt(source.substring(14,16),0);
				int second    = parseInt(source.substring(17,19),0);
				value = new GregorianCalendar(year,(month-1),date,hour,minute,second);
				
				// Calendar.add rolls over hours, days and months, so a negative count moves the
				// time earlier.
				value.add(Calendar.MINUTE, minutes);
			}catch(Exception ex)
			{
				// On failure the offset is still applied, but to the current time.
				value = new GregorianCalendar();
				
				value.add(Calendar.MINUTE, minutes);
			}
			
			return value;
		} //>>>end method parseTimeCalendar
	
		/**
		 *  change Object value to String.  null stays null
		 * @param obj
		 * @return
		 */
		public static String parseString(Object obj){
			String giveUpVal;
			if (obj == null) 
				giveUpVal = null;
		    else
				giveUpVal = String.valueOf(obj);
			return giveUpVal;	
		}
}
