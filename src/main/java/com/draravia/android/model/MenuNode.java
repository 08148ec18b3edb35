/*
 * Row wrapper for a comment tree. The constructor recursively wraps every reply of the MenuItem,
 * so the whole subtree of nodes is built once, at construction.
 */
package com.draravia.android.model;

import java.util.ArrayList;

/**
 * A comment as a row of the comment list: its level of indent, its list position, whether its
 * replies are shown, and a node for each reply.
 */
public class MenuNode {

	private MenuItem item;
	/**
	 * position, level and expanded start at 0, 0 and false, and change only through their setters.
	 */
	private int position;
	private int level;
	private boolean expanded;
	/**
	 * Filled only in the constructor, so replies added to the MenuItem later get no node.
	 */
	private ArrayList<MenuNode> children = new ArrayList<MenuNode>();

	/**
	 * item must not be null, because getChildren is called on it right away.
	 */
	public MenuNode(MenuItem item) {
		this.item = item;
		if (item.getChildren() != null) {
			for (MenuItem child : item.getChildren()) {
				children.add(new MenuNode(child));
			}
		}
	}

	public MenuItem getItem() {
		return item;
	}

	public ArrayList<MenuNode> getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return children.size() > 0;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
