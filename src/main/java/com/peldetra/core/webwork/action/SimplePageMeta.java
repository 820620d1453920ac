package com.peldetra.core.webwork.action;

/**
 * What a pager shows: the page (from 1), the rows per page, the total and the number of pages.
 */
public class SimplePageMeta {
	private final int pagenum;
	private final int rownum;
	private final int resultcount;

	public SimplePageMeta(int pagenum, int rownum, int resultcount) {
		this.pagenum = pagenum;
		this.rownum = rownum;
		this.resultcount = resultcount;
	}

	public int getPagenum() {
		return pagenum;
	}

	public int getRownum() {
		return rownum;
	}

	public int getResultcount() {
		return resultcount;
	}

	public int getPagecount() {
		return rownum > 0 ? (resultcount + rownum - 1) / rownum : 1;
	}
}
