/*
 * Holds one function category's numeric id and display name, read from api.xml.
 */
package com.ralvatia.edit;

public class FunctionType {
	public int id;
	public String name;
	
	public FunctionType(){
			
	}
}
