/*
 * getSubTree runs the subclass's getChildren on the body, then returns the shared entity's
 * children.
 */
package com.peldetra.tag.tree;

public abstract class Tree implements ITree {
	public TreeEntity entity = new TreeEntity();

	public abstract void getChildren(String body);
     
	public String getSubTree(String body)   {
		this.getChildren(body);
		return entity.getChildren();
	}

	
}
