/*
 * Stores audit flow definitions in four tables: flows, their nodes, per-node owners and routes.
 * Each insert and update reads column values from the incoming DynamicObject in the order of one
 * of the static name arrays. It passes those names, the matching type codes and the values to
 * SQLParser to build the statement. It then reads the row back by id with select * and returns it.
 * Nodes, owners and routes point to their flow through flowid, and owners to their node through
 * nodeid; the two cascading deletes remove those child rows before the parent row.
 */
package com.peldetra.core.author.auditflowdefine.mod;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.framework.common.generator.TimeGenerator;
import com.peldetra.framework.common.generator.UUIDGenerator;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.DynamicToolKit;
import com.peldetra.framework.services.function.StringToolKit;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Each method fetches the JdbcTemplate from getJdbcTemplate on entry and builds its SQL text in a
 * StringBuffer. Every id is quoted through SQLParser.charValue before it is appended.
 */
public class AuditflowdefineMgr extends BaseMgr implements IAuditflowdefine {

	/**
	 * These are the columns of t_sys_auditflow_define_flow that are written on insert and update,
	 * in the order getFormatAttrArray takes values from obj. Index i here pairs with index i of
	 * fieldtypes, so a new column must be added to both arrays at the same position.
	 */
	public static String[] fieldnames = { "id", "cname",
			"flowcno", "tableid", "statusfield","creater", "creatercname", "ownerdept",
			"ownerdeptcname","ownerorg","ownerorgcname","createtime" };
	
	/**
	 * Holds one type code per entry of fieldnames, twelve of each; SQLParser receives the codes
	 * together with the names and values.
	 */
	public static String[] fieldtypes = { "0", "0", "0", "0", "0", "0", "0", "0", "0", 
		"0", "0", "0" };
	
	// 审批节点定义
	public static String[] nodefieldnames = { "id", "flowcno",
		"nodecno", "nodecname","flowid"};

	/**
	 * Holds five codes, one per entry of nodefieldnames, paired by index.
	 */
	public static String[] nodefieldtypes = { "0", "0", "0", "0", "0"};
	
	// 审批流程跳转定义
	public static String[] routefieldnames = { "id", "flowcno",
		"beginnodecno", "flowcname","beginnodecname","flowid","beginnodeid" , "endnodeid"
		 ,"endnodecno" ,"endnodecname"};

	/**
	 * Holds ten codes, one per entry of routefieldnames, paired by index; a route row stores both
	 * the ids and the cno/cname copies of its begin and end nodes.
	 */
	public static String[] routefieldtypes = { "0", "0", "0", "0", "0", "0",
		"0", "0", "0", "0" };
	
	//各个节点流程审批控制定义
	public static String[] nodeownerfieldnames = { "id", "flowcno",
		"nodecno", "flowcname","nodecname","flowid","nodeid","owner",
		  "ownercname","ownerctype"};

	/**
	 * Holds ten codes, one per entry of nodeownerfieldnames, paired by index.
	 */
	public static String[] nodeownerfieldtypes = { "0", "0", "0", "0", "0", "0",
		"0", "0", "0", "0" };
	/**
	 * 返回流程定义列表
	 */
	public List browse_auditflowdefines(DynamicObject obj) throws Exception {
		// obj is not read here and the query has no filter, so every flow definition row in the
		// table is returned.
		JdbcTemplate jt = getJdbcTemplate();
		StringBuffer sql = new StringBuffer();
		sql.append("  select * from t_sys_auditflow_define_flow ");
		sql.append("  where 1 = 1 ");
		List datas = DyDaoHelper.query(jt, sql.toString());
		return datas;
	}

	/**
	 * 增加流程定义列表
	 */
	public DynamicObject insert_auditflowdefine(DynamicObject obj)
			throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		// One timestamp is taken and then used for both createtime and updatetime, so the two
		// values are equal on a new row.
		String createtime = TimeGenerator.getTimeStr();
		String id = obj.getFormatAttr("id");
		// When the caller supplies no id, a generated UUID is used. It is written back into obj
		// because values are read from obj further down, and the id column would otherwise be
		// blank in the INSERT.
		if (StringToolKit.isBlank(id)) {
			id = UUIDGenerator.getInstance().getNextValue();
			obj.setAttr("id", id);
		}
		// Setting createtime on obj before building values replaces any createtime the caller
		// sent. updatetime is set too, but it is not in fieldnames, so only createtime reaches the
		// INSERT.
		obj.setAttr("createtime", createtime);
		obj.setAttr("updatetime", createtime);
		// Values come out in fieldnames order; for example, values[0] is id and values[11] is
		// createtime.
		String[] values = obj.getFormatAttrArray(fieldnames);
		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlInsert("t_sys_auditflow_define_flow", fieldnames, fieldtypes, values));
		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_auditflow_define_flow a ");
		sql1.append("   where 1 = 1 ");
		// The row is re-read by the id that was actually used, possibly a generated one, so the
		// caller gets the stored row with every column select * yields.
		sql1.append("    and a.id = " + SQLParser.charValue(id));
		DynamicObject data = DynamicToolKit.getIndex(DyDaoHelper.query(jt,
				sql1.toString()), 0);
		return data;
	}
	/**
	 * 定位某条流程定义
	 */
	public DynamicObject locate_auditflowdefine(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		// The flow is looked up by the "id" key of obj, and the first row of the result is
		// returned.
		String id = obj.getFormatAttr("id");
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append("   from  t_sys_auditflow_define_flow a ");
		sql.append("   where 1 = 1 ");
		sql.append("    and a.id = " + SQLParser.charValue(id));
		DynamicObject data = DynamicToolKit.getIndex(DyDaoHelper.query(jt,
				sql.toString()), 0);
		return data;
	}
	/**
	 * 更新某条流程定义
	 */
	public DynamicObject update_auditflowdefine(DynamicObject obj)
			throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String updatetime = TimeGenerator.getTimeStr();
		obj.setAttr("updatetime", updatetime);
		// All twelve listed columns take their values from obj, createtime included. A caller that
		// wants to keep the original createtime therefore has to send it back in obj.
		String[] values = obj.getFormatAttrArray(fieldnames);
		
		// This id is used only for the re-read after the UPDATE, so the returned row is the one
		// matching obj's id.
		String id = obj.getFormatAttr("id");
		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlAllUpdate("t_sys_auditflow_define_flow", fieldnames, fieldtypes, values));
		
		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_auditflow_define_flow a ");
		sql1.append("   where 1 = 1 ");
		sql1.append("    and a.id = " + SQLParser.charValue(id));
		DynamicObject data = DynamicToolKit.getIndex(DyDaoHelper.query(jt,
				sql1.toString()), 0);
		return data;
	}

	/**
	 * 删除某条流程定义，同时把该流程的节点和owner一并删除
	 */
	public void delete_auditflowdefine(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");
		
		// Rows that refer to the flow through flowid are removed first, nodes and then owners, and
		// the flow row itself is removed last. This way no node or owner row is left pointing at a
		// flow that is already gone if a later statement fails.
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_auditflow_define_node ");
		sql.append("  where 1 = 1 ");
		sql.append("    and flowid = " + SQLParser.charValue(id));
		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" delete from t_sys_auditflow_define_node_owner ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and flowid = " + SQLParser.charValue(id));
		DyDaoHelper.update(jt, sql1.toString());
		
		StringBuffer sql2 = new StringBuffer();
		sql2.append(" delete from t_sys_auditflow_define_flow ");
		sql2.append("  where 1 = 1 ");
		sql2.append("    and id = " + SQLParser.charValue(id));
		DyDaoHelper.update(jt, sql2.toString());
	}
	
	/**
	 * 返回某个流程对应的所有节点
	 */
	public List browse_auditflowdefinenodes(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		// The flow is selected by the "flowid" key, not "id", so the caller passes the parent
		// flow's id under that name.
		String flowid = obj.getFormatAttr("flowid");
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append("   from t_sys_auditflow_define_node a ");
		sql.append("   where 1 = 1 ");
		sql.append("    and a.flowid = " + SQLParser.charValue(flowid));
		List datas = DyDaoHelper.query(jt, sql.toString());
		return datas;
	}
	/**
	 * 返回某个流程对应的所有节点的审批人定义
	 */
	public List browse_auditflowdefinenodeowners(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String flowid = obj.getFormatAttr("flowid");
		// Both filters are optional and are read by separate keys.
		String nodeid = obj.getFormatAttr("nodeid");
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append("   from t_sys_auditflow_define_node_owner a ");
		sql.append("   where 1 = 1 ");
		
		// The "where 1 = 1" lets each optional clause start with "and". For example, flowid F1
		// with a blank nodeid adds only the flowid condition. When both are blank, the owner rows
		// of every flow come back.
		if (!StringToolKit.isBlank(flowid)) {
			sql.append("    and a.flowid = " + SQLParser.charValue(flowid));
		}

		if (!StringToolKit.isBlank(nodeid)) {
			sql.append("    and a.nodeid = " + SQLParser.charValue(nodeid));
		}
		
		List datas = DyDaoHelper.query(jt, sql.toString());
		return datas;
	}
	/**
	 * 获取流程与对应的路由关系
	 */
	public List browse_auditflowdefineroutes(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String flowid = obj.getFormatAttr("flowid");
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append("   from t_sys_auditflow_define_route a ");
		sql.append("   where 1 = 1 ");
		// Routes are listed by the parent flow's id, passed as "flowid".
		sql.append("    and a.flowid = " + SQLParser.charValue(flowid));
		List datas = DyDaoHelper.query(jt, sql.toString());
		return datas;
	}
	/**
	 * 插入某个流程节点
	 */
	public DynamicObject insert_auditflowdefinenode(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");
		// A blank id is replaced by a generated UUID and stored in obj, so the id value built on
		// the next lines is filled in.
		if (StringToolKit.isBlank(id)) {
			id = UUIDGenerator.getInstance().getNextValue();
			obj.setAttr("id", id);
		}
		obj.setAttr("id", id);
		String[] names = nodefieldnames;
		String[] types = nodefieldtypes;
		// The five node columns are read from obj, so flowid, flowcno and the node's own codes
		// must already be set by the caller.
		String[] values = obj.getFormatAttrArray(names);
		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlInsert("t_sys_auditflow_define_node", names, types, values));
		DyDaoHelper.update(jt, sql.toString());


		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_auditflow_define_node a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = " + SQLParser.charValue(id));

		// Spring's JdbcTemplate.queryForMap requires exactly one row. An id with no matching row
		// raises an exception here instead of returning an empty object.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));
		return data;
	}
	/**
	 * 插入某个流程的owner
	 */
	public DynamicObject insert_auditflowdefinenodeowner(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");

		// Same id rule as the node insert: a generated UUID fills a blank id before the owner
		// values are read from obj.
		if (StringToolKit.isBlank(id)) {
			id = UUIDGenerator.getInstance().getNextValue();
			obj.setAttr("id", id);
		}
		obj.setAttr("id", id);
		String[] names = nodeownerfieldnames;
		String[] types = nodeownerfieldtypes;
		// Values follow nodeownerfieldnames, so the owner row carries both its flowid and its
		// nodeid; the cascading deletes match on those two columns.
		String[] values = obj.getFormatAttrArray(names);
		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlInsert("t_sys_auditflow_define_node_owner", names, types, values));
		DyDaoHelper.update(jt, sql.toString());


		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_auditflow_define_node_owner a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = " + SQLParser.charValue(id));

		DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));
		return data;
	}
	/**
	 * 插入某个流程路由
	 */
	public DynamicObject insert_auditflowdefineroute(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");

		// Same id rule as the other inserts: a generated UUID fills a blank id before the route
		// values are read from obj.
		if (StringToolKit.isBlank(id)) {
			id = UUIDGenerator.getInstance().getNextValue();
			obj.setAttr("id", id);
		}
		obj.setAttr("id", id);
		String[] names = routefieldnames;
		String[] types = routefieldtypes;

		String[] values = obj.getFormatAttrArray(names);
		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlInsert("t_sys_auditflow_define_route", names, types, values));
		DyDaoHelper.update(jt, sql.toString());


		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_auditflow_define_route a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = " + SQLParser.charValue(id));

		DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));
		return data;
	}
	/**
	 * 删除某个流程节点，同时把owner一并删除
	 */
	public void delete_auditflowdefinenode(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");

		// Owners whose nodeid equals this node's id are deleted before the node row, so no owner
		// row is left pointing at a removed node. Routes that name this node in beginnodeid or
		// endnodeid are not touched here.
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_auditflow_define_node_owner ");
		sql.append("  where 1 = 1 ");
		sql.append("    and nodeid = " + SQLParser.charValue(id));
		DyDaoHelper.update(jt, sql.toString());


		StringBuffer sql1 = new StringBuffer();
		sql1.append(" delete from t_sys_auditflow_define_node ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and id = " + SQLParser.charValue(id));

		DyDaoHelper.update(jt, sql1.toString());
	}
	/**
	 * 删除某个流程的owner
	 */
	public void delete_auditflowdefinenodeowner(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		// Only the single owner row matching obj's id is removed; its node and flow stay.
		String id = obj.getFormatAttr("id");
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_auditflow_define_node_owner ");
		sql.append("  where 1 = 1 ");
		sql.append("    and id = " + SQLParser.charValue(id));

		DyDaoHelper.update(jt, sql.toString());
	}
	/**
	 * 删除某个流程路由
	 */
	public void delete_auditflowdefineroute(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		// Only the route row matching obj's id is removed.
		String id = obj.getFormatAttr("id");
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from t_sys_auditflow_define_route ");
		sql.append("  where 1 = 1 ");
		sql.append("    and id = " + SQLParser.charValue(id));

		DyDaoHelper.update(jt, sql.toString());
	}
	/**
	 * 更新某个流程节点
	 */
	public DynamicObject update_auditflowdefinenode(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");
		String tableid = "t_sys_auditflow_define_node";

		String[] names = nodefieldnames;
		String[] types = nodefieldtypes;
		// All five node columns are rewritten from obj, so fields the caller leaves out of obj are
		// written from whatever getFormatAttrArray returns for them.
		String[] values = obj.getFormatAttrArray(names);

		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlAllUpdate(tableid, names, types, values));
		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_auditflow_define_node a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = "
				+ SQLParser.charValue(id));
		// The updated node is read back through DyDaoHelper.queryForMap and wrapped in a new
		// DynamicObject.
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt,
				sql1.toString()));
		return data;
	}
	/**
	 * 更新某个流程owner
	 */
	public DynamicObject update_auditflowdefinenodeowner(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");
		String tableid = "t_sys_auditflow_define_node_owner";

		String[] names = nodeownerfieldnames;
		String[] types = nodeownerfieldtypes;
		// All ten owner columns, flowid and nodeid included, are rewritten from obj.
		String[] values = obj.getFormatAttrArray(names);

		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlAllUpdate(tableid, names, types, values));
		DyDaoHelper.update(jt, sql.toString());


		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_auditflow_define_node_owner a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = "
				+ SQLParser.charValue(id));
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt,
				sql1.toString()));
		return data;
	}
	/**更新某个流程路由
	 */
	public DynamicObject update_auditflowdefineroute(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");
		String tableid = "t_sys_auditflow_define_route";

		String[] names = routefieldnames;
		String[] types = routefieldtypes;
		// All ten route columns are rewritten from obj, including the copied begin and end node
		// codes and names.
		String[] values = obj.getFormatAttrArray(names);

		StringBuffer sql = new StringBuffer();
		sql.append(SQLParser.sqlAllUpdate(tableid, names, types, values));
		DyDaoHelper.update(jt, sql.toString());

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_auditflow_define_route a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = "
				+ SQLParser.charValue(id));
		DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt,
				sql1.toString()));
		return data;
	}
	/**
	 * 根据流程节点id获取节点定义
	 */
	public DynamicObject locate_auditflowdefinenode(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		// Unlike the other locate methods, the node id is read from the "nodeid" key of obj, and
		// the "id" key is ignored.
		String nodeid = obj.getFormatAttr("nodeid");

		StringBuffer sql1 = new StringBuffer();
		sql1.append(" select * ");
		sql1.append("   from t_sys_auditflow_define_node a ");
		sql1.append("  where 1 = 1 ");
		sql1.append("    and a.id = "
				+ SQLParser.charValue(nodeid));

		// JdbcTemplate.queryForMap throws when the id matches no row or more than one.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));
		return data;
	}
	/**
	 * 根据owner的id，获取owner对象实例
	 */
	public DynamicObject locate_auditflowdefinenodeowner(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append("   from t_sys_auditflow_define_node_owner a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.id = "
				+ SQLParser.charValue(id));

		// The owner is looked up by obj's "id"; a missing row raises an exception from queryForMap
		// instead of returning null.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql.toString()));
		return data;
	}
	/**
	 * 根据路由id获取路由定义
	 */
	public DynamicObject locate_auditflowdefineroute(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		String id = obj.getFormatAttr("id");
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append("   from t_sys_auditflow_define_route a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.id = "
				+ SQLParser.charValue(id));

		// The route is looked up by obj's "id"; a missing row raises an exception from
		// queryForMap.
		DynamicObject data = new DynamicObject(jt.queryForMap(sql.toString()));
		return data;
	}

	/**
	 * Returns the static array itself, not a copy, so writing into it changes the columns used by
	 * every later flow insert and update.
	 */
	public String[] getFieldNames() {
		return fieldnames;
	}


	public String[] getFieldTypes() {
		return fieldtypes;
	}



	/**
	 * Returns the shared static node column array itself.
	 */
	public String[] getNodeFieldNames() {
		return nodefieldnames;
	}



	public String[] getNodeFieldTypes() {
		return nodefieldtypes;
	}



	/**
	 * Returns the shared static owner column array itself.
	 */
	public String[] getNodeownerFieldNames() {

		return nodeownerfieldnames;
	}



	public String[] getNodeownerFieldTypes() {
		return nodeownerfieldtypes;
	}



	/**
	 * Returns the shared static route column array itself.
	 */
	public String[] getRouteFieldNames() {
		return routefieldnames;
	}



	public String[] getRouteFieldTypes() {
		return routefieldtypes;
	}

}
