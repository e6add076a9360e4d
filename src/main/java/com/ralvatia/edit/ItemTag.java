/*
 * State attached as the tag of each token TextView: its type code, the XML node describing it, and
 * the operand flag that marks it selected.
 */
package com.ralvatia.edit;

import org.w3c.dom.Node;

public class ItemTag {
	private boolean operand;
	private int type;
	private Node node;

	public ItemTag(){
		
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Node getNode() {
		return node;
	}

	public void setNode(Node item) {
		this.node = item;
	}

	public boolean isOperand() {
		return operand;
	}

	public void setOperand(boolean operand) {
		this.operand = operand;
	}
	

}
