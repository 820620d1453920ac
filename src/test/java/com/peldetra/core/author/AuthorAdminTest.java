/*
 * Drives the role, person, organ, function and role-function actions through ActionRunner.run.
 * That method looks each path up in the real action configuration and gives the action a request
 * built from the name/value pairs. Each test then checks the result name, what the action put into
 * data() or arg(), and the rows left in the database. All tests share the one static Spring
 * context and JdbcTemplate, and build on fixture ids such as JS0009, G001, A001S001 and ADMIN.
 * Generated keys are read back by a distinctive column with row(), which fails unless exactly one
 * row matches.
 */
package com.peldetra.core.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldetra.app.author.author.mod.IAuthor;
import com.peldetra.core.webwork.ActionRunner;
import com.peldetra.core.webwork.action.SimplePageMeta;
import com.peldetra.framework.common.encrypt.MD5;
import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.Map;

import org.junit.Test;

/** The core admin of roles, persons, organs, functions and role functions, run through xwork.xml on H2. */
public class AuthorAdminTest extends ActionRunner {

	@Test
	public void rolesAreAddedListedEditedAndDeleted() throws Exception {
		// An empty roleid is sent so that the key comes from the action; the test reads it back by
		// cname.
		assertEquals("insert-success", run("/core/role!insert", "roleid", "", "cname", "审计员"));
		String roleid = (String) row("select roleid from t_sys_xrole where cname = '审计员'").get("roleid");
		// Generated role keys are JS followed by four digits, and the same key must be written
		// back into the action's arg.
		assertTrue(roleid.matches("JS\\d{4}"));
		assertEquals(roleid, arg().getAttr("roleid"));
		// cname is a LIKE pattern here and spec_rownum sets the page size; the page meta must
		// count exactly the one matching role.
		assertEquals("browse-success", run("/core/role!browse", "cname", "审计%", "spec_rownum", "5"));
		assertEquals(roleid, list("roles").get(0).get("roleid"));
		assertEquals(1, ((SimplePageMeta) data().getObj("pagemeta")).getResultcount());
		// A value holding quotes must be matched as literal text, so no role comes back rather
		// than every role.
		run("/core/role!browse", "cname", "zzz' or '1'='1");
		assertEquals(0, list("roles").size());
		// oldroleid names the row to change and roleid its new key, so the role moves from its
		// generated key to JS8001.
		run("/core/role!update", "oldroleid", roleid, "roleid", "JS8001", "cname", "审计", "memo", "只读");
		assertEquals("locate-success", run("/core/role!locate", "roleid", "JS8001"));
		assertEquals("只读", map("role").get("memo"));
		jt.update("insert into t_sys_groupuser (groupid, grouptype, personid) values ('JS8001', 'ROLE', 'ADMIN')");
		// ADMIN was just made a member of JS8001 directly in t_sys_groupuser, so get_rolenousers,
		// called on the manager bean itself, must leave ADMIN out of the persons not in the role.
		assertFalse(fields(((IAuthor) context.getBean("coreAuthorMgr")).get_rolenousers(new DynamicObject("groupid", "JS8001")), "personid").contains("ADMIN"));
		// Takes the membership row away again before the role is deleted.
		jt.update("delete from t_sys_groupuser where groupid = 'JS8001'");
		assertEquals("delete-success", run("/core/role!delete", "roleid", "JS8001"));
		// Neither the generated key nor JS8001 may remain, which also shows the update moved the
		// row rather than copying it.
		assertEquals(0, count("t_sys_xrole where roleid in (?, 'JS8001')", roleid));
	}

	@Test
	public void personsAreAddedAuditedResetEditedAndDeleted() throws Exception {
		// The person starts with the draft enableflag value; no personid is sent, so the key is
		// generated.
		run("/core/person!insert", "cname", "李四", "userid", "ls", "password", "x", "enableflag", "起草");
		String personid = (String) row("select personid from t_sys_person where userid = 'ls'").get("personid");
		// Person keys are RY followed by six digits.
		assertTrue(personid.matches("RY\\d{6}"));
		assertEquals(personid, arg().getAttr("personid"));
		// Auditing must switch enableflag to the effective value.
		assertEquals("audit-success", run("/core/person!audit", "personid", personid));
		assertEquals("生效", row("select enableflag from t_sys_person where personid = ?", personid).get("enableflag"));
		run("/core/person!update", "personid", personid, "cname", "李四", "userid", "ls", "password", "x", "sex", "男");
		// An update stores the password text as given: x is read back, not a digest.
		assertEquals("x", row("select password from t_sys_person where personid = ?", personid).get("password"));
		run("/core/person!resetpassword", "personid", personid);
		run("/core/person!browse", "userid", "ls", "sex", "男");
		// After the reset, the stored password must be the MD5.GenMD5 digest of the reset value,
		// read through a browse filtered by userid and sex.
		assertEquals(MD5.GenMD5("888888"), list("persons").get(0).get("password"));
		assertEquals("delete-success", run("/core/person!delete", "personid", personid));
		assertEquals(0, count("t_sys_person where userid = 'ls'"));
	}

	@Test
	public void organsTakeCodesUnderTheirParentAndKeepMembers() throws Exception {
		// A department added under G001 takes its code from the parent.
		run("/core/organ!insert", "parentorganid", "G001", "cname", "研发部", "ctype", "DEPT");
		Map<String, Object> dept = row("select * from t_sys_organ where cname = '研发部'");
		String organid = (String) dept.get("organid");
		// Department codes are the parent code, then D and three digits, and sit at clevel 2.
		assertTrue(organid.matches("G001D\\d{3}"));
		assertEquals(2, dept.get("clevel"));
		// A group of ctype ORG under the new department.
		run("/core/organ!insert", "parentorganid", organid, "cname", "一组", "ctype", "ORG");
		run("/core/organ!update", "organid", organid, "cname", "研发中心");
		run("/core/organ!addorganuser", "organid", organid, "grouptype", "DEPT", "personid", "ADMIN");
		// mainorgan must load the renamed organ, its sub-organs, and the persons in and out of it
		// for the DEPT group type, all in one call.
		assertEquals("mainorgan-success", run("/core/organ!mainorgan", "organid", organid, "grouptype", "DEPT"));
		assertEquals("研发中心", map("organ").get("cname"));
		// The group's code is the department code followed by G and three digits, the first such
		// being G001.
		assertEquals(organid + "G001", list("suborgans").get(0).get("organid"));
		assertEquals("ADMIN", list("haspersons").get(0).get("personid"));
		// A member must not also appear among the non-members.
		assertFalse(fields(list("nopersons"), "personid").contains("ADMIN"));
		run("/core/organ!delorganuser", "organid", organid, "grouptype", "DEPT", "personid", "ADMIN");
		assertEquals(0, count("t_sys_groupuser where groupid = ?", organid));
		run("/core/organ!delete", "organid", organid);
		// Deleting the department must also remove the group under it: no organ is left whose
		// internal code starts with the department's id.
		assertEquals(0, count("t_sys_organ where internal like ?", organid + "%"));
	}

	@Test
	public void functionsFormATreeByOrdernum() throws Exception {
		// Adds a module under A001S001 with its id and ordernum given.
		run("/core/function!insert", "superfunctionid", "A001S001", "functionid", "A001S001M009", "cname", "模块",
				"ctype", "MODULE", "url", "/t", "ordernum", "A001S001M009");
		// Sent with neither superfunctionid nor ordernum, yet expected under the module in the
		// listing below.
		run("/core/function!insert", "functionid", "A001S001M009F001", "cname", "功能", "ctype", "FUNCTION", "url", "/t/a");
		assertEquals("findsubfunction-success", run("/core/function!findsubfunction", "superfunctionid", "A001S001M009"));
		run("/core/function!browsesubfunction", "superfunctionid", "A001S001M009");
		// The first function listed under the module must carry ordernum A001S001M009F000.
		assertEquals("A001S001M009F000", list("functions").get(0).get("ordernum"));
		run("/core/function!update", "oldfunctionid", "A001S001M009", "functionid", "A001S001M009", "cname", "新模块", "ctype", "MODULE", "url", "/t");
		// tree lists modules only: the renamed module appears and no row of ctype FUNCTION does.
		run("/core/function!tree");
		assertTrue(list("functions").stream().anyMatch(f -> "新模块".equals(f.get("cname"))));
		assertTrue(list("functions").stream().noneMatch(f -> "FUNCTION".equals(f.get("ctype"))));
		// Both rows match /t%; with one row a page, page 2 must be the function, so the module
		// sorts first.
		run("/core/function!browse", "url", "/t%", "spec_rownum", "1", "spec_pagenum", "2");
		assertEquals("A001S001M009F001", list("functions").get(0).get("functionid"));
		// Changing a function's own key goes through oldfunctionid, as with roles.
		assertEquals("update-success", run("/core/function!update", "oldfunctionid", "A001S001M009F001", "functionid", "A001S001M009F002",
				"cname", "功能", "ctype", "FUNCTION", "url", "/t/a"));
		run("/core/function!delete", "functionid", "A001S001M009F002");
		// The single-character wildcard covers both F001 and F002.
		assertEquals(0, count("t_sys_function where functionid like 'A001S001M009F00_'"));
	}

	@Test
	public void roleFunctionsAreGivenByModuleOrOneByOne() throws Exception {
		// Granting the module id to JS0009 must write three ROLE rows, more than the one id given.
		run("/core/rolefunction!addrolefunction", "roleid", "JS0009", "functionid", "A001S001M001");
		assertEquals(3, count("t_sys_groupfunction where groupid = 'JS0009' and grouptype = 'ROLE'"));
		// functionid and sindex repeat; run gathers each name's values into one array in the order
		// given.
		run("/core/rolefunction!savefunctionmod", "roleid", "JS0009", "moduleid", "A001S001M001", "functionid",
				"A001S001M001F001", "sindex", "0", "functionid", "A001S001M001F002", "sindex", "1");
		run("/core/rolefunction!browsemodfunction", "roleid", "JS0009", "functionid", "A001S001M001");
		// After the save, hsign must read N for the first listed function and Y for the second.
		assertEquals("N", list("functions").get(0).get("hsign"));
		assertEquals("Y", list("functions").get(1).get("hsign"));
		run("/core/rolefunction!delrolefunction", "roleid", "JS0009", "functionid", "A001S001M001F002");
		// Removing F002 must leave JS0009 with no grant rows at all, module rows included.
		assertEquals(0, count("t_sys_groupfunction where groupid = 'JS0009'"));
	}

	@Test
	public void anUnknownRoleEndsOnTheExceptionPage() throws Exception {
		// Locating a missing role must end on the exception result, whose text holds Spring's
		// incorrect-result-size message for a single-row query that found none.
		assertEquals("exception", run("/core/role!locate", "roleid", "NONE"));
		assertTrue(proxy.getInvocation().getInvocationContext().get("_exception_string").toString().contains("Incorrect result size"));
	}
}
