/*
 * Stand-in for the com.jarbull.jbf framework: maps the device's soft keys, found by the canvas's
 * key names, to the game's codes, left to -201 (YES) and right to -202 (NO).
 */
package com.jarbull.jbf.util;

import javax.microedition.lcdui.Canvas;

public class KeyCodeAdapter {

	private static KeyCodeAdapter instance;
	private Canvas canvas;

	public static synchronized KeyCodeAdapter getInstance(){
		if(instance == null)
			instance = new KeyCodeAdapter();
		return instance;
	}

	public void setCanvas(Canvas canvas){
		this.canvas = canvas;
	}

	public int adoptKeyCode(int keyCode){
		String name = canvas.getKeyName(keyCode);
		if(name.equals("SOFT1"))
			return -201;
		if(name.equals("SOFT2"))
			return -202;
		return keyCode;
	}
}
