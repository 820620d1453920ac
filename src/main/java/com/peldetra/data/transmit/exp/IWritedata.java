/*
 * Contract for inserting one row into a named table, with values formatted by a parser, and for
 * emptying a table.
 */
package com.peldetra.data.transmit.exp;

import com.peldetra.data.transmit.exp.parser.IParser;

public interface IWritedata {
	  public void insert_data(IParser parser,String[] columnnames,String[] columntypes,String[] columnvalues,String table_name) throws Exception;
	  public void deletecurrenttable(String table_name) throws Exception ;
}
