/*
 * Stand-in for the com.jarbull.jbf framework: the game canvas base, key events not suppressed.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class JBGameCanvas extends GameCanvas {

	protected JBGameCanvas(){
		super(false);
	}
}
