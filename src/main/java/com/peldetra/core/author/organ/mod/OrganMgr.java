/*
 * Implements IOrgan against the t_sys_organ table, with one lookup in t_app_organ, by building SQL
 * text and running it through the JdbcTemplate from BaseMgr. Each organ has an internal code that
 * extends its parent's code. That code drives tree ordering, subtree deletion and key generation,
 * and insert_organ also uses it as the new organid. browse_organs pages through PageQueryMgr,
 * while the other reads return either all matching rows or exactly one row. Queries use SQL Server
 * style functions such as len, convert and string +.
 */
package com.peldetra.core.author.organ.mod;

import com.peldetra.app.author.spec.DBFieldConstants;
import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.jdo.DyRowMapper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.core.spring.mgr.GeneratorMgr;
import com.peldetra.core.spring.mgr.PageQueryMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.Types;
import com.peldetra.framework.spec.GlobalConstants;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class OrganMgr extends BaseMgr implements IOrgan {

    /**
     * The $-marked statement goes to PageQueryMgr through spec_sql_app, with two filter columns,
     * a.organid and a.cname, both typed 0. The count runs first and is stored in obj under
     * spec_resultcount, so callers can build page metadata from the same object.
     */
    public List browse_organs(DynamicObject obj) throws Exception {
        StringBuffer sql = new StringBuffer();

        sql.append(" select a.organid, a.internal, a.ctype, a.shortname, a.cname, a.parentorganid, a.address, a.email, a.phone, a.memo, a.website, a.enableflag, a.ordernum, a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.clevel, a.allname ");
        sql.append("   from t_sys_organ a ");
        sql.append("  where 1 = 1 ");
        sql.append(" and a.organid like $organid ");
        sql.append(" and a.ctype like $ctype ");
        sql.append(" and a.cname like $cname ");
        sql.append(" and a.address like $address ");
        sql.append(" and a.email like $email ");
        sql.append(" and a.phone like $phone ");
        sql.append(" and a.memo like $memo ");
        sql.append(" and a.website like $website ");
        sql.append(" and a.enableflag like $enableflag ");
        sql.append(" and a.ordernum like $ordernum ");
        sql.append(" and a.ownerorgname like $ownerorgname ");
        sql.append(" and a.ownerorg like $ownerorg ");
        sql.append(" and a.ownerdeptname like $ownerdeptname ");
        sql.append(" and a.ownerdept like $ownerdept ");
        sql.append(" and a.clevel like $clevel ");
        sql.append(" and a.allname like $allname ");
        sql.append("  order by organid ");

        obj.setAttr(GlobalConstants.spec_sql_app, sql.toString());
        obj.setObj(GlobalConstants.spec_filter_field_names, new String[] {
                "a.organid", "a.cname"});
        obj.setObj(GlobalConstants.spec_filter_field_types, new String[] {
                "0", "0"});

        PageQueryMgr mgr = new PageQueryMgr();
        mgr.setJdbcTemplate(getJdbcTemplate());
        obj.setAttr(GlobalConstants.spec_resultcount, mgr.browsecount(obj));

        List datas = mgr.browse(obj);

        return datas;
    }

    /**
     * Lists only the direct children of parentorganid, not deeper descendants, ordered by organid
     * and unpaged.
     */
    public List browse_suborgans(DynamicObject obj) throws Exception {
        JdbcTemplate jt = getJdbcTemplate();
        // 取得页面传来的主键数值
        String parentorganid = obj.getFormatAttr("parentorganid");

        StringBuffer sql = new StringBuffer();
        sql
                .append(" select a.organid, a.internal, a.ctype, a.shortname, a.cname, a.parentorganid, a.address, a.email, a.phone, a.memo, a.website, a.enableflag, a.ordernum, a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.clevel, a.allname ");
        sql.append("   from t_sys_organ a ");
        sql.append("  where 1 = 1 ");
        sql.append(" and a.parentorganid = "
                + SQLParser.charValue(parentorganid));
        sql.append("  order by organid ");

        List datas = jt.query(sql.toString(), new DyRowMapper());

        return datas;
    }

    /**
     * Returns the whole table ordered by internal code. Because insert_organ builds each child's
     * code by extending its parent's code, this order puts an organ ahead of its descendants, for
     * example 001 before 001D002.
     */
    public List browsetree_organs(DynamicObject obj) throws Exception {
        JdbcTemplate jt = getJdbcTemplate();

        StringBuffer sql = new StringBuffer();
        sql
                .append(" select a.organid, a.internal, a.ctype, a.shortname, a.cname, a.parentorganid, a.address, a.email, a.phone, a.memo, a.website, a.enableflag, a.ordernum, a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.clevel, a.allname ");
        sql.append("   from t_sys_organ a ");
        sql.append("  where 1 = 1 ");
        sql.append("  order by internal ");

        List datas = jt.query(sql.toString(), new DyRowMapper());

        return datas;
    }

    /**
     * Removes the organ and its subtree in one statement. The subquery turns the organ's trimmed
     * internal code into a LIKE prefix: 001D002 becomes 001D002%, which matches the organ itself
     * and every code built on it. If organid matches no row, the subquery yields null and nothing
     * is deleted.
     */
    public void delete_withsuborgans(DynamicObject obj) throws Exception {
        JdbcTemplate jt = getJdbcTemplate();
        // 取得页面传来的主键数值
        String organid = obj.getFormatAttr("organid");

        StringBuffer sql = new StringBuffer();
        sql.append(" delete from t_sys_organ ");
        sql.append("  where 1 = 1 ");
        sql.append("    and internal like ");
        sql.append("    ( ");
        sql.append("   select rtrim(internal) + '%' ");
        sql.append("     from t_sys_organ ");
        sql.append("    where 1 = 1 ");
        sql.append("    and organid = " + SQLParser.charValue(organid));
        sql.append("    ) ");

        DyDaoHelper.update(jt, sql.toString());

    }

    /**
     * Deletes just this one row and leaves any rows below it in place, in contrast to
     * delete_withsuborgans.
     */
    public void delete_organ(DynamicObject obj) throws Exception {
        JdbcTemplate jt = getJdbcTemplate();
        // 取得页面传来的主键数值
        String organid = obj.getFormatAttr("organid");

        StringBuffer sql = new StringBuffer();
        sql.append(" delete from t_sys_organ ");
        sql.append("  where 1 = 1 ");
        sql.append("    and organid = " + SQLParser.charValue(organid));

        DyDaoHelper.update(jt, sql.toString());
    }

    /**
     * Steps run in a fixed order. The parent row is read for its internal code and level, the next
     * child code is generated from it, and only then are internal, clevel and organid set on obj.
     * The values are read from obj after that. The names and types arrays run in parallel, 19
     * entries each, and must stay aligned.
     */
    public DynamicObject insert_organ(DynamicObject obj) throws Exception {
        JdbcTemplate jt = getJdbcTemplate();
        // 取得页面传来的主键数值
        // 字段名称,提供页面入参取值字段名称即可
        String[] names = new String[] { "organid", "internal", "ctype",
                "shortname", "cname", "parentorganid", "address", "email",
                "phone", "memo", "website", "enableflag", "ordernum",
                "ownerorgname", "ownerorg", "ownerdeptname", "ownerdept",
                "clevel", "allname" };
        // 插入字段类型
        // 字段类型表示.0表示字符串.1表示数字
        String[] types = new String[] { "0", "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "1", "0" };

        // 取得父单位目录树内部码的信息
        StringBuffer sql = new StringBuffer();

        sql.append(" select * ");
        sql.append("   from t_sys_organ a ");
        sql.append("  where 1 = 1 ");
        sql.append("    and a.organid = "
                + SQLParser.charValue(obj.getFormatAttr("parentorganid")));

        DynamicObject obj_parent = new DynamicObject(DyDaoHelper.queryForMap(
                jt, sql.toString()));

        String internal_parent = obj_parent.getFormatAttr("internal");
        String clevel_parent = obj_parent.getFormatAttr("clevel");
        // The new level is one below the parent's: a parent clevel of 2 gives 3, and a blank
        // parent level counts as 0, giving 1.
        int clevel = Types.parseInt(clevel_parent, 0) + 1;
        

        String ctype = obj.getFormatAttr("ctype");
     
        
        // 使用内部码生成器,生成内部码
        StringBuffer sql1 = new StringBuffer();
        // Takes the highest numeric value of the last three characters among the parent's existing
        // children. For internal 001D005, the length is 7, so the substring starts at 5 and yields
        // 005, which converts to 5.
        sql1.append(" select max(convert(int, substring(internal, len(internal)-2, 3))) internal ");
        sql1.append("   from t_sys_organ a ");
        sql1.append("  where 1 = 1 ");
        sql1.append("    and a.parentorganid = "
                + SQLParser.charValue(obj.getFormatAttr("parentorganid")));
        
        String express = new String();
        // The pattern is the parent's code, then D or G depending on whether ctype equals
        // PUB_PARTICIPATOR_DEPT or PUB_PARTICIPATOR_ORG, then ###. For any other ctype it stays
        // empty.
        if (DBFieldConstants.PUB_PARTICIPATOR_DEPT.equals(ctype)) {
			express = internal_parent + "D" + "###";
		} else if (DBFieldConstants.PUB_PARTICIPATOR_ORG.equals(ctype)) {
			express = internal_parent + "G" + "###";
		}
        
        GeneratorMgr igenerator = new GeneratorMgr();
        igenerator.setJdbcTemplate(jt);
        String internal = igenerator.getNextValue(new DynamicObject(new String[] { "csql",
                "express" }, new String[] { sql1.toString(), express }));

        obj.setAttr("internal", internal);
        obj.setAttr("clevel", clevel);
        // The primary key of a new organ is the same string as its tree code, and the reread below
        // looks the row up by it.
        obj.setAttr("organid", internal);
        
        // The three generated fields were set above, so any internal, clevel or organid the caller
        // supplied is overwritten here.
        String[] values = obj.getFormatAttrArray(names);

        StringBuffer sql2 = new StringBuffer();

        // 生成插入记录的SQL
        sql2.append(SQLParser.sqlInsert("t_sys_organ", names, types, values));
        // 执行生成的插入SQL
        DyDaoHelper.update(jt, sql2.toString());

        StringBuffer sql3 = new StringBuffer();

        sql3.append(" select * ");
        sql3.append("   from t_sys_organ a ");
        sql3.append("  where 1 = 1 ");
        sql3.append("    and a.organid = "
                + SQLParser.charValue(obj.getFormatAttr("organid")));

        DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql3
                .toString()));

        return data;
    }

    /**
     * JdbcTemplate.queryForMap throws unless the query returns exactly one row.
     */
    public DynamicObject locate_organ(DynamicObject obj) throws Exception {
    	JdbcTemplate jt = getJdbcTemplate();
    	// 取得页面传来的主键数值  
    	String organid = obj.getFormatAttr("organid");
    
    	StringBuffer sql = new StringBuffer();
    	sql.append(" select a.organid, a.internal, a.ctype, a.shortname, a.cname, a.parentorganid, a.address, a.email, a.phone, a.memo, a.website, a.enableflag, a.ordernum, a.ownerorgname, a.ownerorg, a.ownerdeptname, a.ownerdept, a.clevel, a.allname ");
    	sql.append("   from t_sys_organ a ");
    	sql.append("  where 1 = 1 ");
    	sql.append("    and a.organid = " + SQLParser.charValue(organid));
    	
	    DynamicObject data  = new DynamicObject(jt.queryForMap(sql.toString()));

	    return data;
    }

    /**
     * Only cname is changed, whatever else obj carries. The row is then reread, which throws
     * through queryForMap if organid matches no row.
     */
    public DynamicObject update_organ(DynamicObject obj) throws Exception {
        JdbcTemplate jt = getJdbcTemplate();
        // 取得页面传来的主键数值
        String organid = obj.getFormatAttr("organid");
        String cname = obj.getFormatAttr("cname");

        StringBuffer sql = new StringBuffer();

        sql.append(" update t_sys_organ ");
        sql.append("    set cname = " + SQLParser.charValue(cname));
        sql.append("  where 1 = 1 ");
        sql.append("    and organid = " + SQLParser.charValue(organid));

        DyDaoHelper.update(jt, sql.toString());
        
        StringBuffer sql1 = new StringBuffer();
        sql1.append(" select * ");
        sql1.append("   from t_sys_organ a ");
        sql1.append("  where 1 = 1 ");
        sql1.append("    and a.organid = " + SQLParser.charValue(organid));

        DynamicObject data = new DynamicObject(jt.queryForMap(sql1.toString()));
        
        return data;
    }

    /**
     * Reads t_app_organ by id rather than organid and returns every column of that single row.
     */
    public DynamicObject locate_organ_extend(DynamicObject obj) throws Exception {
		JdbcTemplate jt = getJdbcTemplate();
		// 取得页面传来的主键数值
		String id = obj.getFormatAttr("id");

		StringBuffer sql = new StringBuffer();

		sql.append(" select * ");
		sql.append("   from t_app_organ a ");
		sql.append("  where 1 = 1 ");
		sql.append("    and a.id = " + SQLParser.charValue(id));

		DynamicObject data = new DynamicObject(jt.queryForMap(sql.toString()));

		return data;
	}

}
