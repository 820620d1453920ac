/*
 * Reads and maintains organization records held as DynamicObject rows: paged and unpaged listings,
 * lookup by key, insert, update, and deletion of one record or of a record with everything beneath
 * it.
 */
package com.peldetra.core.author.organ.mod;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public interface IOrgan{
   public List browse_organs(DynamicObject obj) throws Exception;
   public List browse_suborgans(DynamicObject obj) throws Exception;
   public List browsetree_organs(DynamicObject obj) throws Exception;
   public void delete_organ(DynamicObject obj) throws Exception;
   public void delete_withsuborgans(DynamicObject obj) throws Exception;
   public DynamicObject insert_organ(DynamicObject obj) throws Exception;
   public DynamicObject locate_organ(DynamicObject obj) throws Exception;
   public DynamicObject locate_organ_extend(DynamicObject obj) throws Exception;
   public DynamicObject update_organ(DynamicObject obj) throws Exception;
}
