/*
 * Declares the chart manager contract and the column layout used by the manager and its actions.
 * fieldnames and fieldtypes are parallel arrays of eight entries, so a field added to one needs a
 * matching entry at the same index in the other.
 */
package com.peldetra.app.chart.chart.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

/**
 * 
 * 功能:报表增删改接口
 */
public interface IChart
{
  public static final String[] fieldnames = {
	      "id", 	//编号
	      
	      "chartname",//图表名称
	      "searchname",//表名称
	      "fx",
	      "fxcname",
	      "fs",
	      "fscname",
	      "ctype"//图表类型
	      
	  };
  public static final String[] fieldtypes = {
	      "0",
	      "0",
	      "0",
	      "0",
	      "0",
	      "0",
	      "0",
	      "0"
	  };
  public static final String chart_ctype_pie = "pie";
  public static final String chart_ctype_line = "line";
  public static final String chart_ctype_column = "column";
  
  public DynamicObject getVO(String chartname) throws Exception;
  
  public DynamicObject insert(DynamicObject obj) throws Exception;
  
  public DynamicObject update(DynamicObject obj) throws Exception;
}
