/*
 * Defines the column layout of an organ row and the operations on the organ tree and its group
 * memberships.
 */
package com.peldetra.app.author.organ.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public interface IOrgan {
    
    /**
     * Column names in the order used to build insert and update statements. fieldtypes must keep
     * the same length and order, 19 entries each.
     */
    public static final String[] fieldnames = new String[] { "organid", "internal","ctype", "shortname", "cname",
                                                             "parentorganid", "address", "email", "phone","memo",
                                                             "website","enableflag","ordernum",
                                                             "ownerorgname","ownerorg","ownerdeptname",
                                                             "ownerdept","clevel","allname" };

    /**
     * Parallel to fieldnames. clevel is the only entry marked "1"; every other column is marked
     * "0".
     */
    public static final String[] fieldtypes = new String[] { "0", "0", "0", "0", "0",
                                                             "0", "0",  "0", "0", "0", 
                                                             "0", "0", "0","0", "0","0","0","1","0"};
    
    /**
     * Number of internal-code characters added per tree level. OrganMgr.children multiplies it by
     * the level depth to get the expected code length.
     */
    public static final  int len_internal = 4;

    public DynamicObject root() throws Exception;

    /**
     * level is the depth below organid: 1 for direct children, 2 for grandchildren.
     */
    public List children(String organid, int level) throws Exception;

    public DynamicObject selectcurelem(DynamicObject obj) throws Exception;

    public DynamicObject update(DynamicObject obj) throws Exception;

    public DynamicObject insert(DynamicObject obj) throws Exception;
    
    public void remove(DynamicObject obj) throws Exception;
    
    public void add(DynamicObject obj) throws Exception;

    public DynamicObject locate_organ(DynamicObject obj) throws Exception;
}
