package com.peldetra.tag.tree;

/**
 * What Tree.getChildren fills and getSubTree reads back.
 */
public class TreeEntity {
	private String children;

	public String getChildren() {
		return children;
	}

	public void setChildren(String children) {
		this.children = children;
	}
}
