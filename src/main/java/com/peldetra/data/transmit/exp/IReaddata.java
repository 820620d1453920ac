/*
 * Contract for reading all rows of a named table into a List.
 */
package com.peldetra.data.transmit.exp;

import java.util.List;

public interface IReaddata {
	  public List get_data(String table_name) throws Exception;
}
