/*
 * Stores an organization tree in t_sys_organ, where each row's internal code is its parent's code
 * plus four characters. children finds descendants by that prefix and by code length. insert
 * creates each new code from the parent's code and the highest sibling sequence. The same code
 * becomes the new row's organid. Members are kept in t_sys_groupuser, keyed by organ id and ctype.
 * Every method gets its JdbcTemplate from BaseMgr and runs SQL text built by concatenation.
 */
package com.peldetra.app.author.organ.mod;

import com.peldetra.app.author.spec.DBFieldConstants;
import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.core.spring.mgr.BaseMgr;
import com.peldetra.core.spring.mgr.GeneratorMgr;
import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.Types;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class OrganMgr extends BaseMgr implements IOrgan {

    /*
     * (non-Javadoc)
     * 
     * @see com.peldetra.core.spring.mgr.IBaseMgr#getTableid()
     */
    @Override
    public String getTableid() {
        // The table and key names returned here are what delete uses to build its statement.
        return "t_sys_organ";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.peldetra.core.spring.mgr.IBaseMgr#getKeyid()
     */
    @Override
    public String getKeyid() {
        return "organid";
    }

    public DynamicObject root() throws Exception {
        JdbcTemplate jt = this.getJdbcTemplate();
        StringBuffer sql = new StringBuffer();
        // Selects the row whose parentorganid is empty or null. That row is the tree's top node.
        sql.append(" select * from t_sys_organ where 1 = 1 and parentorganid = '' or parentorganid is null");
        DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql
                .toString()));
        return data;
    }

    /**
     * Two queries are needed: the first reads the internal code of organid, and the second matches
     * every row whose code extends it by exactly level * len_internal characters.
     */
    public List children(String organid, int level) throws Exception {
        JdbcTemplate jt = this.getJdbcTemplate();

        StringBuffer sql = new StringBuffer();
        sql.append(" select * from t_sys_organ where 1 = 1 and organid = '"
                + (organid == null ? null : organid.replace("'", "''")) + "'");
        String internal = new DynamicObject(DyDaoHelper.queryForMap(jt, sql
                .toString())).getFormatAttr("internal");

        StringBuffer sql1 = new StringBuffer();
        String internalValue = internal.replace("'", "''");
        // If internal is "G001" and level is 1, this keeps codes like 'G001%' of length 4 + 4 = 8,
        // such as "G001D002". With level 2, it keeps codes of length 12.
        sql1.append(" select * from t_sys_organ where 1 = 1 and internal like '"
                + internalValue
                + "%' and len(internal) = len('"
                + internalValue
                + "') + " + level * len_internal);
        List datas = DyDaoHelper.query(jt, sql1.toString());

        return datas;
    }

    public DynamicObject selectcurelem(DynamicObject obj) throws Exception {
        String organid = obj.getAttr("organid");
        JdbcTemplate jt = this.getJdbcTemplate();
        StringBuffer sql = new StringBuffer();
        String tableid = "t_sys_organ";
        sql.append(" select * from " + tableid
                + " where 1 = 1 and organid = '"
                + (organid == null ? null : organid.replace("'", "''")) + "'");
        DynamicObject currentelem = new DynamicObject(DyDaoHelper.queryForMap(
                jt, sql.toString()));
        return currentelem;
    }

    /**
     * Writes every column in fieldnames from obj, matched through fieldtypes, then reads the row
     * back by organid. The caller receives the stored row rather than its own input.
     */
    public DynamicObject update(DynamicObject obj) throws Exception {
        JdbcTemplate jt = this.getJdbcTemplate();

        String organid = obj.getFormatAttr("organid");

        String tableid = "t_sys_organ";
        String[] values = obj.getFormatAttrArray(fieldnames);
        StringBuffer sql = new StringBuffer();
        sql.append(SQLParser.sqlAllUpdate(tableid, fieldnames, fieldtypes,
                values));
        DyDaoHelper.update(jt, sql.toString());
        StringBuffer sql1 = new StringBuffer();
        sql1.append(" select * ");
        sql1.append("   from t_sys_organ a ");
        sql1.append("  where 1 = 1 ");
        sql1.append("    and a.organid = " + SQLParser.charValue(organid));
        DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql1
                .toString()));
        return data;
    }

    /**
     * The caller sends the parent's id in organid. The method reads the parent, builds the child's
     * code and level, inserts the row with organid replaced by the new code, and returns the
     * stored row.
     */
    public DynamicObject insert(DynamicObject obj) throws Exception {

        JdbcTemplate jt = this.getJdbcTemplate();

        // the incoming organid is the parent of the new organ
        String organid = obj.getFormatAttr("organid");

        StringBuffer sql = new StringBuffer();
        sql.append(" select * ");
        sql.append("   from t_sys_organ a ");
        sql.append("  where 1 = 1 ");
        sql.append("    and a.organid = "
                + SQLParser.charValue(obj.getFormatAttr("organid")));
        DynamicObject obj_parent = new DynamicObject(DyDaoHelper.queryForMap(jt, sql
                .toString()));

        String internal_parent = obj_parent.getFormatAttr("internal");
        // The child's level is one below the parent's; for example, a parent with clevel 2 gives a
        // child with clevel 3. The 0 is the fallback given to Types.parseInt.
        int clevel = Types.parseInt(obj_parent.getFormatAttr("clevel"), 0) + 1;
        
        String ctype = obj.getFormatAttr("ctype");

        StringBuffer sql1 = new StringBuffer();
        // Takes the last three characters of each sibling's code as a number. For example,
        // "G001D007" yields 7. The highest such value among the parent's children is selected.
        sql1
                .append(" select max(convert(int, substring(internal, len(internal)-2, 3))) internal ");
        sql1.append("   from t_sys_organ a ");
        sql1.append("  where 1 = 1 ");
        sql1.append("    and a.parentorganid = "
                + SQLParser.charValue(obj.getFormatAttr("organid")));

        // internal code pattern: parent code + type letter + three-digit sequence
        String express = "";
        if(DBFieldConstants.PUB_PARTICIPATOR_DEPT.equals(ctype))
        {
            express = internal_parent + "D" + "###";
        }else if (DBFieldConstants.PUB_PARTICIPATOR_ORG.equals(ctype)){
            express =internal_parent+ "G" + "###";
        }

        // The sibling query and the code pattern are handed together to GeneratorMgr, which
        // returns the new internal code.
        GeneratorMgr igenerator = new GeneratorMgr();
        igenerator.setJdbcTemplate(jt);

        String internal = igenerator.getNextValue(new DynamicObject(
                new String[] { "csql", "express" }, new String[] {
                        sql1.toString(), express }));

        // The order matters: organid is read for parentorganid before being overwritten. The new
        // row uses its internal code as its own organid.
        obj.setAttr("internal", internal);
        obj.setAttr("clevel", clevel);
        obj.setAttr("organid", internal);
        obj.setAttr("parentorganid", organid);

        String[] values = obj.getFormatAttrArray(fieldnames);

        StringBuffer sql2 = new StringBuffer();
        sql2.append(SQLParser.sqlInsert("t_sys_organ", fieldnames, fieldtypes,
                values));
        DyDaoHelper.update(jt, sql2.toString());

        StringBuffer sql3 = new StringBuffer();
        sql3.append(" select * ");
        sql3.append("   from t_sys_organ a ");
        sql3.append("  where 1 = 1 ");
        // organid now holds the generated code, so this reads back the row just inserted.
        sql3.append("    and a.organid = "
                + SQLParser.charValue(obj.getFormatAttr("organid")));
        DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql3
                .toString()));

        return data;
    }

    /**
     * Removes membership rows for each id in the personid array, matching groupid to organid and
     * grouptype to ctype. A null or empty array leaves the table unchanged. Each person gets its
     * own delete statement.
     */
    public void remove(DynamicObject obj) throws Exception {
        JdbcTemplate jt = this.getJdbcTemplate();
        StringBuffer sql = new StringBuffer();
        String[] personid = (String[]) obj.getObj("personid");

        if (personid != null && personid.length > 0) {
            for (int i = 0; i < personid.length; i++) {
                sql = new StringBuffer();
                sql.append(" delete from  t_sys_groupuser where 1=1 ");
                sql.append(" and groupid  ="
                        + SQLParser.charValue(obj.getAttr("organid")));
                sql.append(" and grouptype   ="
                        + SQLParser.charValue(obj.getAttr("ctype")));
                sql.append(" and personid ="
                        + SQLParser.charValue(personid[i]));
                DyDaoHelper.update(jt, sql.toString());
            }
        }
    }

    /**
     * Adds one t_sys_groupuser row per id in personid, with the organ's organid as groupid and its
     * ctype as grouptype. A null or empty array inserts nothing.
     */
    public void add(DynamicObject obj) throws Exception {
        JdbcTemplate jt = this.getJdbcTemplate();
        StringBuffer sql = new StringBuffer();
        String[] personid = (String[]) obj.getObj("personid");

        if (personid != null && personid.length > 0) {
            for (int i = 0; i < personid.length; i++) {
                sql = new StringBuffer();
                sql.append(" insert into t_sys_groupuser (groupid, grouptype, personid) ");
                sql.append(" values ( ");
                sql.append(SQLParser.charValueEnd(obj.getAttr("organid")));
                sql.append(SQLParser.charValueEnd(obj.getAttr("ctype")));
                sql 
                        .append(SQLParser.charValue(personid[i]));
                sql.append(" ) ");
                 DyDaoHelper.update(jt, sql.toString());
            }
        }
    }

    /**
     * Looks up a row by its id column in t_app_organ, which is a different table from t_sys_organ
     * used by the other methods.
     */
    public DynamicObject locate_organ(DynamicObject obj) throws Exception {
        JdbcTemplate jt = this.getJdbcTemplate();

        String id = obj.getFormatAttr("id");

        StringBuffer sql1 = new StringBuffer();
        sql1.append(" select * ");
        sql1.append("   from t_app_organ a ");
        sql1.append("  where 1 = 1 ");
        sql1.append("    and a.id = " + SQLParser.charValue(id));
        DynamicObject data = new DynamicObject(DyDaoHelper.queryForMap(jt, sql1
                .toString()));
        return data;
    }

    /**
     * The key is matched with LIKE, using the value built by SQLParser.charLikeRightValue, rather
     * than with equality. For organs created by insert, organid equals the internal code, so
     * descendants' ids begin with their ancestor's id.
     */
    public void delete(String id) throws Exception {

        JdbcTemplate jt = this.getJdbcTemplate();

        StringBuffer sql = new StringBuffer();
        sql.append(" delete from " + this.getTableid() + " where 1 = 1 and " + this.getKeyid() + " like "
                + SQLParser.charLikeRightValue(id));

        DyDaoHelper.update(jt, sql.toString());

    }

}
