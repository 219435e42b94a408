/*
 * Stand-in for the com.jarbull.jbf framework, which no registry serves: only the members this
 * game calls.
 */
package com.jarbull.jbf;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JBManager {

	private static JBManager instance;
	public GameSettings gameSettings = new GameSettings();
	private Vector actions = new Vector();

	public static synchronized JBManager getInstance(){
		if(instance == null)
			instance = new JBManager();
		return instance;
	}

	/**
	 * The text drawn white with a MIDP font on a transparent background. "font-score" is the
	 * small font, any other name the large one.
	 */
	public Image getTextImage(String text, String font){
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, font.equals("font-score") ? Font.SIZE_SMALL : Font.SIZE_LARGE);
		int width = f.stringWidth(text);
		int height = f.getHeight();
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.setColor(0xFFFFFF);
		g.setFont(f);
		g.drawString(text, 0, 0, Graphics.TOP|Graphics.LEFT);
		int[] rgb = new int[width*height];
		image.getRGB(rgb, 0, width, 0, 0, width, height);
		// black is the background: fully transparent, the text keeps its grey levels as alpha
		for(int i=0;i<rgb.length;i++){
			rgb[i] = ((rgb[i] & 0xFF) << 24) | 0xFFFFFF;
		}
		return Image.createRGBImage(rgb, width, height, true);
	}

	public void addAction(JBAction action){
		actions.addElement(action);
	}

	// the oldest queued action, taken off the queue; null when none is left
	public JBAction nextAction(){
		if(actions.isEmpty())
			return null;
		JBAction action = (JBAction) actions.firstElement();
		actions.removeElementAt(0);
		return action;
	}
}
