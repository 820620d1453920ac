/*
 * Drives the query, data, log and audit-flow definition actions through ActionRunner.run against
 * the shared Spring context and database. Each test checks result names, what the actions hand
 * their views, and the rows left behind. The query test then reads through PageQueryMgr directly,
 * to show that the stored definition is what a paged list runs. Generated keys are found again by
 * a distinctive value, either with row() or by filtering the listed rows.
 */
package com.peldetra.core.author;

import static org.junit.Assert.assertEquals;

import com.peldetra.core.spring.mgr.PageQueryMgr;
import com.peldetra.core.webwork.ActionRunner;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.spec.GlobalConstants;

import org.junit.Test;

/** The core admin of query and data definitions, the log and audit flows, run through xwork.xml on H2. */
public class DefinitionAdminTest extends ActionRunner {

	@Test
	public void aQueryDefinitionAddedIsWhatAPagedListUses() throws Exception {
		// csql carries a $a.memo placeholder for the one filter field named in cfilterfield, with
		// field type 0.
		run("/core/query!insert", "id", "rolememo", "csql", "select * from t_sys_xrole a where 1 = 1 and a.memo = $a.memo",
				"cfilterfield", "a.memo", "cfilterfieldtype", "0", "tableid", "t_sys_xrole");
		// The update swaps the placeholder and filter field to a.cname, and locate must then show
		// the new field.
		run("/core/query!update", "id", "rolememo", "csql", "select * from t_sys_xrole a where 1 = 1 and a.cname = $a.cname",
				"cfilterfield", "a.cname", "cfilterfieldtype", "0", "tableid", "t_sys_xrole");
		assertEquals("locate-success", run("/core/query!locate", "id", "rolememo"));
		assertEquals("a.cname", map("query").get("cfilterfield"));
		// A fresh PageQueryMgr on the same JdbcTemplate, given only the query id and one filter
		// value, must run the updated csql and return role JS0001 first.
		PageQueryMgr pqm = new PageQueryMgr();
		pqm.setJdbcTemplate(jt);
		DynamicObject obj = new DynamicObject(GlobalConstants.spec_queryid, "rolememo");
		obj.setObj(GlobalConstants.spec_filter_field_values, new String[] { "系统管理员" });
		assertEquals("JS0001", ((DynamicObject) pqm.browse(obj).get(0)).getAttr("roleid"));
		run("/core/query!delete", "id", "rolememo");
		assertEquals(0, count("t_sys_query where id = 'rolememo'"));
	}

	@Test
	public void dataDefinitionsAreAddedEditedAndDeleted() throws Exception {
		// No dataid is sent; the generated key is picked out of the mainframe listing by its
		// cname.
		run("/core/data!insert", "cname", "本部门", "ctype", "FORMULA", "context", "ORGAN(a#b#c#d)", "tableid", "t_sys_person");
		assertEquals("browse-success", run("/core/data!mainframe"));
		String dataid = (String) list("datas").stream().filter(d -> "本部门".equals(d.get("cname"))).findFirst().get().get("dataid");
		// The update also sets queryid, which locate must then give back.
		run("/core/data!update", "dataid", dataid, "cname", "本单位", "ctype", "FORMULA", "queryid", "person");
		run("/core/data!locate", "dataid", dataid);
		assertEquals("person", map("datalocate").get("queryid"));
		run("/core/data!delete", "dataid", dataid);
		assertEquals(0, count("t_sys_data where dataid = ?", dataid));
	}

	@Test
	public void logsAreListedByTimeAndExportedByPerson() throws Exception {
		// Two logs for one department, a day apart; only the first names a function.
		run("/core/log!insert", "logtime", "2023-05-01 09:00:00", "personid", "P1", "deptid", "D1", "functionname", "登录");
		run("/core/log!insert", "logtime", "2023-05-02 09:00:00", "personid", "P2", "deptid", "D1");
		// With one row a page, page 2 holds P1, so the later log, P2's, is listed first.
		run("/core/log!browse", "logtimebegin", "2023-05-01", "logtimeend", "2023-05-03", "spec_rownum", "1", "spec_pagenum", "2");
		assertEquals("P1", list("logs").get(0).get("personid"));
		// The id for locate comes from the listing, not from the insert.
		run("/core/log!locate", "id", (String) list("logs").get(0).get("id"));
		assertEquals("登录", map("log").get("functionname"));
		// ensureexport narrows by time, department and person, which must leave only P2's log.
		run("/core/log!ensureexport", "logtimebegin", "2023-05-01", "logtimeend", "2023-05-03", "deptid", "D1", "personid", "P2");
		assertEquals(1, list("exports").size());
		run("/core/log!delete", "id", (String) list("exports").get(0).get("id"));
		assertEquals(0, count("t_sys_log where personid = 'P2'"));
	}

	@Test
	public void auditFlowsHoldNodesOwnersAndRoutes() throws Exception {
		run("/core/auditflowdefine!insert", "flowcno", "F9", "cname", "报销");
		// Flow ids are generated, so the flow is found by its flowcno.
		String flowid = (String) row("select id from t_sys_auditflow_define_flow where flowcno = 'F9'").get("id");
		run("/core/auditflowdefine!update", "id", flowid, "flowcno", "F9", "cname", "报销审批");
		run("/core/auditflowdefine!insertnode", "flowid", flowid, "nodecno", "N1");
		run("/core/auditflowdefine!insertnode", "flowid", flowid, "nodecno", "N2");
		run("/core/auditflowdefine!browsenode", "flowid", flowid);
		// Node ids are generated too, so N1's id is taken from the node listing.
		String n1 = (String) list("auditflowdefinenodes").stream().filter(n -> "N1".equals(n.get("nodecno"))).findFirst().get().get("id");
		run("/core/auditflowdefine!insertnodeowner", "flowid", flowid, "nodeid", n1, "owner", "ADMIN");
		// The route names its start node by id and its end node by code; the route listing must
		// give the end's code back.
		run("/core/auditflowdefine!insertroute", "flowid", flowid, "beginnodeid", n1, "endnodecno", "N2");
		run("/core/auditflowdefine!browseroute", "flowid", flowid);
		assertEquals("N2", list("auditflowdefineroutes").get(0).get("endnodecno"));
		run("/core/auditflowdefine!browsenodeowner", "nodeid", n1);
		assertEquals("ADMIN", list("auditflowdefinenodeowners").get(0).get("owner"));
		// Deleting a node must take its owners with it.
		run("/core/auditflowdefine!deletenode", "id", n1, "flowid", flowid);
		assertEquals(0, count("t_sys_auditflow_define_node_owner where nodeid = ?", n1));
		run("/core/auditflowdefine!locate", "id", flowid);
		assertEquals("报销审批", map("auditflowdefine").get("cname"));
		// Deleting the flow must take its remaining node, N2, with it.
		run("/core/auditflowdefine!delete", "id", flowid);
		assertEquals(0, count("t_sys_auditflow_define_node where flowid = ?", flowid));
	}
}
