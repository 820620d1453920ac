/*
 * Exercises the author admin module end to end: each test sends action paths and request
 * parameters through run(), then checks the result code, the values the action exposed through
 * arg(), map(), list() or page(), and the rows left in the database through jt. Most tests also
 * undo what they add, so each leaves behind no functions, navigation items, organs, persons, roles
 * or links of its own. A few tests call managers from the Spring context directly for operations
 * that have no action here.
 */
package com.peldetra.app.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldetra.app.author.author.mod.IAuthor;
import com.peldetra.app.author.log.mod.ILog;
import com.peldetra.app.author.person.web.PersonAction;
import com.peldetra.app.author.role.mod.IRole;
import com.peldetra.core.webwork.ActionRunner;
import com.peldetra.framework.common.encrypt.MD5;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.spec.GlobalConstants;

import java.util.Map;

import org.junit.Test;

/** The app author admin (functions, navigation, organs, persons, roles, role functions and users, log) through xwork.xml on H2. */
public class AuthorAppTest extends ActionRunner {

	/**
	 * The column and the from-clause are pasted into the SQL, and only args are bound. The result
	 * is the list's toString, e.g. two rows with clevel 2 and 3 give "[2, 3]".
	 */
	private static String column(String column, String sql, Object... args) {
		return jt.queryForList("select " + column + " from " + sql, String.class, args).toString();
	}

	/**
	 * Used to call the manager directly and check which persons it lists as outside a group.
	 */
	private IAuthor author() {
		return (IAuthor) context.getBean("appAuthorMgr");
	}

	@Test
	public void functionsAreAddedUnderTheirParentEditedFoundAndDeleted() throws Exception {
		assertEquals("treeview-success", run("/function!treeview"));
		assertEquals("input-success", run("/function!input", "_searchname", "function", "functionid", "A001S001", "ctype", "MODULE"));
		// For a new module under A001S001, input proposes the ordernum A001S001M000.
		assertEquals("A001S001M000", arg().getAttr("ordernum"));
		// functionid1 carries the parent id and functionid carries the new module's own id.
		run("/function!insert", "functionid1", "A001S001", "functionid", "A001S001M007", "cname", "模块七", "ctype", "MODULE",
				"url", "/m7", "ordernum", "A001S001M007");
		// This function is inserted without an ordernum, and the check further down shows it is
		// stored as A001S001M007F000.
		run("/function!insert", "functionid", "A001S001M007F001", "cname", "功能", "ctype", "FUNCTION", "url", "/m7/a");
		assertEquals("treeviewdkey-success", run("/function!treeviewdkey", "functionid", "A001S001", "ctype", "MODULE"));
		// The module list under A001S001 already holds M001 and M002, and the new M007 follows
		// them.
		assertEquals("[A001S001M001, A001S001M002, A001S001M007]", list("functions").stream().map(f -> f.get("functionid")).toList().toString());
		assertEquals("findsubfunction-success", run("/function!findsubfunction", "functionid", "A001S001M007"));
		assertEquals("[A001S001M007F000]", column("ordernum", "t_sys_function where functionid = 'A001S001M007F001'"));
		run("/function!update", "functionid", "A001S001M007", "cname", "模块", "ctype", "MODULE", "url", "/m7", "ordernum", "A001S001M007");
		assertEquals("locate-success", run("/function!locate", "_searchname", "function", "functionid", "A001S001M007"));
		assertEquals("模块", map("aobj").get("cname"));
		// The function below M007 is deleted before M007 itself; after both, no id starting with
		// A001S001M007 remains.
		run("/function!delete", "functionid", "A001S001M007F001");
		run("/function!delete", "functionid", "A001S001M007");
		assertEquals(0, count("t_sys_function where functionid like 'A001S001M007%'"));
	}

	@Test
	public void navigationItemsTakeIdsUnderTheirParentLevelByLevel() throws Exception {
		assertEquals("treeview-success", run("/navitem!treeview"));
		// With istop set, the action reports the top-level link type and lists 001 first.
		run("/navitem!treeviewdkey", "istop", "true");
		assertEquals("顶级链接 001", arg().getAttr("ctype") + " " + list("navitems").get(0).get("id"));
		// Passing the parent's id as id adds a child: the first child of 001 becomes 001001 and
		// the second becomes 001002.
		run("/navitem!insert", "id", "001", "ctype", "菜单项", "cname", "人员", "ordernum", "2");
		run("/navitem!insert", "id", "001", "ctype", "菜单项", "cname", "角色", "ordernum", "3");
		assertEquals("001002", ((Map) arg().getObj("navitem")).get("id"));
		run("/navitem!update", "id", "001002", "ctype", "菜单项", "cname", "角色管理", "url", "/role", "ordernum", "3");
		assertEquals("treeviewdkey-success", run("/navitem!treeviewdkey", "id", "001", "ctype", "顶级链接"));
		assertEquals("菜单项 [人员, 角色管理]", arg().getAttr("ctype") + " " + list("navitems").stream().map(n -> n.get("cname")).toList());
		// Deletes pass the parent as pid as well as the item's own id.
		run("/navitem!delete", "id", "001001", "pid", "001");
		run("/navitem!delete", "id", "001002", "pid", "001");
		// In LIKE, _ matches exactly one character, so the pattern matches every id below 001 but
		// not 001 itself.
		assertEquals(0, count("t_sys_navitem where id like '001_%'"));
	}

	@Test
	public void aNavigationItemsTenthChildAndAChildAfterAGrandchildTakeTheNextIdOfTheirLevel() throws Exception {
		run("/navitem!insert", "id", "001", "ctype", "菜单项", "cname", "一");
		// This adds a grandchild under 001001, whose id is longer than any id on the level being
		// counted below.
		run("/navitem!insert", "id", "001001", "ctype", "模块", "cname", "一之一");
		for (int i = 2; i <= 10; i++)
			run("/navitem!insert", "id", "001", "ctype", "菜单项", "cname", "项" + i);
		// Children 001001 through 001010 exist after the loop; the tenth id rolls from 009 to 010
		// even with the grandchild present.
		assertEquals("001010", ((Map) arg().getObj("navitem")).get("id"));
		// This test calls no delete actions, so it removes every row below 001 directly.
		jt.update("delete from t_sys_navitem where id like '001_%'");
	}

	@Test
	public void organsFormATreeFromTheRootDeleteTheirSubOrgansAndKeepMembers() throws Exception {
		assertEquals("treeview-success", run("/organ!treeview"));
		// The tree's root organ is G001.
		assertEquals("G001", map("root").get("organid"));
		assertEquals("input-success", run("/organ!input", "_searchname", "organ", "organid", "G001", "internal", "G001"));
		// An ORG under G001 takes a G-numbered id and a DEPT takes a D-numbered one; the ids are
		// read back from the action.
		run("/organ!insert", "organid", "G001", "ctype", "ORG", "cname", "分公司");
		String org = (String) ((Map) arg().getObj("organ")).get("organid");
		run("/organ!insert", "organid", "G001", "ctype", "DEPT", "cname", "财务部");
		String dept = (String) ((Map) arg().getObj("organ")).get("organid");
		run("/organ!insert", "organid", org, "ctype", "DEPT", "cname", "分公司财务部");
		run("/organ!insert", "organid", org, "ctype", "DEPT", "cname", "分公司人事部"); // G001G001D002 holds G001D002
		// The organ is G001G001 and the department under the root is G001D002.
		assertEquals("G001G001 G001D002", org + " " + dept);
		// The department under the root sits at level 2, and the first department under the organ,
		// G001G001D001, sits at level 3.
		assertEquals("[2, 3]", column("clevel", "t_sys_organ where organid in (?, ?) order by clevel", dept, org + "D001"));
		assertEquals("treeviewdkey-success", run("/organ!treeviewdkey", "organid", "G001"));
		// Only the direct children of G001 are listed, and they are sorted here because the
		// action's order is not checked.
		assertEquals("[" + dept + ", " + org + "]", list("organs").stream().map(o -> o.get("organid")).sorted().toList().toString());
		run("/organ!update", "organid", dept, "internal", dept, "parentorganid", "G001", "clevel", "2", "ctype", "DEPT", "cname", "财务中心");
		run("/organ!add", "organid", dept, "personid", "ADMIN");
		// Adding a person to a department records DEPT as the group type.
		assertEquals("[DEPT]", column("grouptype", "t_sys_groupuser where groupid = ? and personid = 'ADMIN'", dept));
		// Once ADMIN belongs to the department, the manager no longer offers ADMIN as a person
		// outside it.
		assertFalse(fields(author().get_organnousers(new DynamicObject("groupid", dept)), "personid").contains("ADMIN"));
		run("/organ!remove", "organid", dept, "personid", "ADMIN");
		assertEquals(0, count("t_sys_groupuser where groupid = ?", dept));
		// Deleting G001D002 removes only that department. G001G001D002, whose id contains
		// G001D002, survives together with its siblings.
		run("/organ!delete", "organid", dept, "parentorganid", "G001");
		assertEquals("[G001G001, G001G001D001, G001G001D002]", column("organid", "t_sys_organ where organid like 'G001_%' order by organid"));
		// Deleting the organ removes its two departments too, so nothing below G001 remains.
		run("/organ!delete", "organid", org, "parentorganid", "G001");
		assertEquals(0, count("t_sys_organ where organid like 'G001_%'"));
	}

	@Test
	public void personsAreAddedWithTheFirstPasswordAuditedResetEditedAndDeleted() throws Exception {
		// The password sent here is not what gets stored; the assertions below check the stored
		// values.
		run("/person!insert", "cname", "王五", "userid", "ww", "password", "x");
		Map person = (Map) arg().getObj("person");
		String personid = (String) person.get("personid");
		// New person ids are RY followed by six digits.
		assertTrue(personid.matches("RY\\d{6}"));
		// A new person's stored password is the MD5 of 888888, whatever password was sent.
		assertEquals(MD5.GenMD5("888888"), person.get("password"));
		// isaudit with flag true sets the enable flag to 已审批, and with false sets it back to 起草.
		run("/person!isaudit", "personid", personid, "flag", "true");
		assertEquals("[已审批]", column("enableflag", "t_sys_person where personid = ?", personid));
		run("/person!isaudit", "personid", personid, "flag", "false");
		assertEquals("[起草]", column("enableflag", "t_sys_person where personid = ?", personid));
		run("/person!update", "personid", personid, "cname", "王五", "userid", "ww", "password", "y", "sex", "男");
		// The update stores the password exactly as sent, y, next to the new sex value.
		assertEquals("[y 男]", column("password + ' ' + sex", "t_sys_person where personid = ?", personid));
		// reset puts back the MD5 of 888888.
		run("/person!reset", "personid", personid);
		assertEquals("[" + MD5.GenMD5("888888") + "]", column("password", "t_sys_person where personid = ?", personid));
		run("/person!delete", "personid", personid);
		assertEquals(0, count("t_sys_person where personid = ?", personid));
	}

	@Test
	public void aPersonLogsInAndChangesHisOwnPassword() throws Exception {
		// No password is sent, so the person gets the default one.
		run("/person!insert", "cname", "赵六", "userid", "zl", "birthdate", "1990-01-02");
		String personid = (String) ((Map) arg().getObj("person")).get("personid");
		// A wrong password returns plain login and leaves no login token in the session.
		assertEquals("login", run("/invoke!login", "userid", "zl", "password", "x"));
		assertNull(session.get(GlobalConstants.sys_login_token));
		assertEquals("login-success", run("/invoke!login", "userid", "zl", "password", "888888"));
		assertEquals("inputpassword-success", run("/invoke!inputpassword"));
		// The invoke path dispatched this call to a PersonAction.
		assertTrue(proxy.getAction() instanceof PersonAction);
		// A wrong original password gives no result code; the action writes a script instead that
		// alerts and sends the browser back to the password form.
		assertNull(run("/invoke!updatepassword", "ouser_psw", "x", "nuser_psw", "abc"));
		assertTrue(written.toString().contains("alert('原始密码有误，请重新输入！');window.location.href='invoke!inputpassword.action'"));
		assertEquals("success", run("/invoke!updatepassword", "ouser_psw", "888888", "nuser_psw", "abc"));
		// The new password is stored as its MD5, and the birthdate set at insert survives the
		// change.
		assertEquals("[" + MD5.GenMD5("abc") + " 1990-01-02]", column("password + ' ' + birthdate", "t_sys_person where personid = ?", personid));
		run("/person!delete", "personid", personid);
	}

	@Test
	public void rolesAreAddedAuditedEditedAndDeleted() throws Exception {
		run("/role!insert", "roleid", "R090", "cname", "审计员", "memo", "只读");
		// The enable flag set by this audit survives the update that follows, as the locate check
		// shows.
		run("/role!isaudit", "roleid", "R090", "flag", "true");
		run("/role!update", "roleid", "R090", "cname", "审计", "memo", "全部");
		assertEquals("locate-success", run("/role!locate", "_searchname", "role", "roleid", "R090"));
		assertEquals("审计 全部 已审批", map("aobj").get("cname") + " " + map("aobj").get("memo") + " " + map("aobj").get("enableflag"));
		((IRole) context.getBean("appRoleMgr")).reset(new DynamicObject(new String[] { "roleid", "password" }, new String[] { "R090", "p" }));
		// The manager's reset stores the password it is given, p, unchanged.
		assertEquals("[p]", column("password", "t_sys_role where roleid = 'R090'"));
		run("/role!delete", "roleid", "R090");
		assertEquals(0, count("t_sys_role where roleid = 'R090'"));
	}

	@Test
	public void aRolesFunctionsAreSavedByModuleAddedAndRemoved() throws Exception {
		// Only the names listed in _argnames are carried, so roleid reaches arg() and feeds the
		// next call.
		assertEquals("role", run("/rolefunction!forward", "_forward", "role", "_argnames", "roleid", "roleid", "R001"));
		assertEquals("treeview-success", run("/rolefunction!treeview", "groupid", arg().getAttr("roleid")));
		run("/rolefunction!treeviewdkey", "groupid", "R001", "functionid", "A001S001M001", "ctype", "FUNCTION");
		assertEquals("[A001S001M001F001, A001S001M001F002]", list("functions").stream().map(f -> f.get("functionid")).toList().toString());
		// vindex and sindex come in pairs. F001 with sindex 0 is left out and F002 with sindex 1
		// is kept, so only F002 is stored for R001.
		run("/rolefunction!savefunctionmod", "functionid", "A001S001M001", "groupid", "R001",
				"vindex", "A001S001M001F001", "sindex", "0", "vindex", "A001S001M001F002", "sindex", "1");
		String functions = "functionid + grouptype";
		assertEquals("[A001S001M001F002ROLE]", column(functions, "t_sys_groupfunction where groupid = 'R001'"));
		run("/rolefunction!add", "groupid", "R001", "grouptype", "ROLE", "functionid", "A001S001M002F001");
		run("/rolefunction!remove", "groupid", "R001", "grouptype", "ROLE", "functionid", "A001S001M001F002");
		// After adding M002F001 and removing M001F002, M002F001 is the only function R001 keeps.
		assertEquals("[A001S001M002F001ROLE]", column(functions, "t_sys_groupfunction where groupid = 'R001'"));
		// Removes the last link, so the test leaves no functions on R001.
		run("/rolefunction!remove", "groupid", "R001", "grouptype", "ROLE", "functionid", "A001S001M002F001");
	}

	@Test
	public void aRolesUsersAreAddedAndRemoved() throws Exception {
		assertEquals("locate-success", run("/roleuser!locate", "_searchname", "roleuser", "groupid", "R001", "grouptype", "ROLE"));
		assertEquals("R001 ROLE", arg().getAttr("groupid") + " " + arg().getAttr("grouptype"));
		run("/roleuser!add", "groupid", "R001", "grouptype", "ROLE", "personid", "ADMIN");
		// After the add, the manager no longer lists ADMIN among the persons outside R001.
		assertFalse(fields(author().get_rolenousers(new DynamicObject("groupid", "R001")), "personid").contains("ADMIN"));
		run("/roleuser!page", "_searchname", "roleuser", "groupid", "R001", "grouptype", "ROLE");
		assertEquals("ADMIN", ((Map) page().getList().get(0)).get("personid"));
		run("/roleuser!remove", "groupid", "R001", "grouptype", "ROLE", "personid", "ADMIN");
		assertEquals(0, count("t_sys_groupuser where groupid = 'R001'"));
	}

	@Test
	public void theRoleFunctionAndRoleUserMainPagesOpenTheRoleList() throws Exception {
		for (String action : new String[] { "/rolefunction!mainframe", "/roleuser!mainframe" }) {
			// Both main pages answer with the same redirect to the role list.
			assertEquals("mainframe-success", run(action));
			assertEquals("role!page.action?_searchname=role", location());
		}
	}

	@Test
	public void theLogIsAddedBrowsedAndDeleted() throws Exception {
		assertEquals("insert-success", run("/log!insert", "_searchname", "log", "searchname", "log", "personname", "新增"));
		// After an insert, the action's location leads back to the log list.
		assertEquals("log!page.action?_searchname=log", location());
		assertEquals(1, count("t_sys_log where personname = '新增'"));
		jt.update("insert into t_sys_log (id, logtime, personname) values ('L9', '2001-02-03 09:00:00', '测试')");
		// The range runs from the day before the inserted row's time to the day after, so it holds
		// L9, and the export returns exactly one row.
		DynamicObject range = new DynamicObject(new String[] { "logtimebegin", "logtimeend" }, new String[] { "2001-02-02", "2001-02-04" });
		assertEquals(1, ((ILog) context.getBean("appLogMgr")).browse_exports(range).size());
		assertEquals("page-success", run("/log!page", "_searchname", "log", "personname", "测试"));
		assertEquals(1, page().getRowcount());
		assertEquals("delete-success", run("/log!delete", "id", "L9"));
		assertEquals(0, count("t_sys_log where id = 'L9'"));
	}
}
