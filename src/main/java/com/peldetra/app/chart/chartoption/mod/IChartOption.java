/*
 * Declares the chart option manager's insert and update, and the column names and type codes they
 * use to build SQL.
 */
package com.peldetra.app.chart.chartoption.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

public interface IChartOption {
	public final static String[] fieldnames = { "id", "fy", "fycname",
			"chartid", "oorder","color"};

	public final static String[] fieldtypes = { "0", "0", "0", "0", "0", "0","0"};

	public DynamicObject insert(DynamicObject obj) throws Exception;

	public DynamicObject update(DynamicObject obj) throws Exception;

}
