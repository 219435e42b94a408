/*
 * Stand-in for the com.jarbull.jbf framework's ad and trial service: no trial runs here, so it
 * draws nothing.
 */
package com.jarbull.jbf.ad;

import javax.microedition.lcdui.Graphics;

public class GameModeHandler {

	private static GameModeHandler instance;

	public static synchronized GameModeHandler getInstance(){
		if(instance == null)
			instance = new GameModeHandler();
		return instance;
	}

	public void paintTimeLeft(Graphics g, int x, int y){
	}
}
