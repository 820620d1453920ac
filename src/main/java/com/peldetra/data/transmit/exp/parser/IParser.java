package com.peldetra.data.transmit.exp.parser;

/**
 * Turns a value read from the source into a literal of the target database.
 */
public interface IParser {
	  /*
	   * sqlType: a java.sql.Types code; value: the text read, "" for null
	   */
	  public String getSQLValue(int sqlType,String value);
}
