/*
 * Manages rows of t_sys_chart keyed by id. getVO finds a chart by name and attaches two lists to
 * it: its option rows, in order, and the condition items of the search it names. insert and update
 * write the IChart fields and then read the stored row back. The helper managers for options,
 * searches and search items are created per call and given this manager's JdbcTemplate, so all
 * queries in one getVO go through the same template. delete removes a chart's option rows before
 * the chart row.
 */
package com.peldetra.app.chart.chart.mod;

import com.peldetra.app.chart.chartoption.mod.ChartOptionMgr;
import com.peldetra.app.query.search.mod.SearchMgr;
import com.peldetra.app.query.searchitem.mod.SearchItemMgr;
import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 
 * 功能:报表管理器
 */
public class ChartMgr
  extends BaseMgr
  implements IChart
{
  public String getTableid()
  {
    return "t_sys_chart";
  }
  
  public String getKeyid()
  {
    return "id";
  }
  
  @SuppressWarnings("unchecked")
public DynamicObject getVO(String chartname)
    throws Exception
  {
    JdbcTemplate jt = getJdbcTemplate();
    //选项
    ChartOptionMgr ichartoption = new ChartOptionMgr();
    ichartoption.setJdbcTemplate(jt);
    //图
    DynamicObject obj_chart = locateby(" and a.chartname = " + SQLParser.charValue(chartname));
    String chartid = obj_chart.getFormatAttr("id");
    // Options are ordered by oorder, so the list keeps the display order stored with each option.
    List list_chartoption = ichartoption.selectby(" and a.chartid = " + SQLParser.charValue(chartid) + " order by oorder ");
    //表
    SearchMgr isearch = new SearchMgr();
    isearch.setJdbcTemplate(jt);
    DynamicObject obj_search = isearch.locateby_searchname(obj_chart.getFormatAttr("searchname"));
    //查询条件
    SearchItemMgr isearchitem = new SearchItemMgr();
    isearchitem.setJdbcTemplate(jt);
    List list_searchitem = isearchitem.selectby(" and searchid = " + SQLParser.charValue(obj_search.getFormatAttr("searchid")));
    
    // Both lists are stored on the chart row itself, and callers read them as the objects under
    // chartoptions and searchitems.
    obj_chart.setObj("chartoptions", list_chartoption);
    obj_chart.setObj("searchitems", list_searchitem);
    return obj_chart;
  }
  
  public DynamicObject insert(DynamicObject obj)
    throws Exception
  {
    JdbcTemplate jt = getJdbcTemplate();
    String tableid = "t_sys_chart";
    // Values are read in fieldnames order so that they match fieldnames and fieldtypes index by
    // index in the generated insert.
    String[] values = obj.getFormatAttrArray(fieldnames);
    StringBuffer sql = new StringBuffer();
    sql.append(SQLParser.sqlInsert(tableid, fieldnames, fieldtypes, values));
    DyDaoHelper.update(jt, sql.toString());
    
    StringBuffer sql1 = new StringBuffer();
    sql1.append(" select * ");
    sql1.append("   from t_sys_chart a ");
    sql1.append("  where 1 = 1 ");
    sql1.append("    and a.id = " + SQLParser.charValue(obj.getAttr("id")));
    // Spring's queryForMap expects exactly one row, so the caller gets the row as stored, read
    // back by the id that was supplied.
    DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));
    return data;
  }
  
  public DynamicObject update(DynamicObject obj)
    throws Exception
  {
    JdbcTemplate jt = getJdbcTemplate();
    String id = obj.getFormatAttr("id");
    String tableid = "t_sys_chart";
    String[] values = obj.getFormatAttrArray(fieldnames);
    StringBuffer sql = new StringBuffer();
    // This uses the same field-ordered values as insert; id is one of the fieldnames, and the row
    // is read back by that id afterwards.
    sql.append(SQLParser.sqlAllUpdate(tableid, fieldnames, fieldtypes, values));
    DyDaoHelper.update(jt, sql.toString());
    
    StringBuffer sql1 = new StringBuffer();
    sql1.append(" select * ");
    sql1.append("   from t_sys_chart a ");
    sql1.append("  where 1 = 1 ");
    sql1.append("    and a.id = " + SQLParser.charValue(id));
    DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql1.toString()));
    return data;
  }
  
  public void delete(String id)
    throws Exception
  {
    JdbcTemplate jt = getJdbcTemplate();
    StringBuffer sql = new StringBuffer();
    // Option rows are deleted first, so none is left pointing at a chart id that no longer exists.
    sql.append(" delete from t_sys_chartoption where 1 = 1 and chartid = " + SQLParser.charValue(id));
    DyDaoHelper.update(jt, sql.toString());
    
    StringBuffer sql1 = new StringBuffer();
    sql1.append(" delete from t_sys_chart where 1 = 1 and id = " + SQLParser.charValue(id));
    DyDaoHelper.update(jt, sql1.toString());
  }
}
