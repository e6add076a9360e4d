/*
 * A plain holder for the category and name that showFunction uses to look up nodes, plus an int
 * kind.
 */
package com.ralvatia.edit;

public class FunctionInfo {
	public String category;
	public String name;
	public int kind;
}
