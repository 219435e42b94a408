/*
 * Stand-in for the com.jarbull.jbf framework: a menu action queued with JBManager.addAction.
 */
package com.jarbull.jbf;

public class JBAction {

	public String command;

	public JBAction(Object source, String command){
		this.command = command;
	}
}
