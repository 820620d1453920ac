/*
 * Contract for a transfer job run by one argument-free call.
 */
package com.peldetra.data.transmit.exp;

public interface IPageData {
	  public void page_data() throws Exception;
}
