/*
 * Contract for trees that load children from a body and return subtree text.
 */
package com.peldetra.tag.tree;

public interface ITree {
	public abstract void getChildren(String body);
	public abstract String getSubTree(String body);        
}
