/*
 * Keeps a bar's position, size, colour, value and visibility through setters, and paint draws the
 * outline and then the filled part only while visible.
 */
package applicationPackage;

import javax.microedition.lcdui.Graphics;

/**
 * A HUD bar, filled from the left by its value, 0 to 100.
 */
public class Bar {

	private int x;
	private int y;
	private int width;
	private int height;
	private int value;
	private int colour;
	private boolean visible = true;

	public Bar(int colour, int width, int height){
		this.colour = colour;
		setSize(width, height);
	}

	public void setLocation(int x, int y){
		this.x = x;
		this.y = y;
	}

	public void setSize(int width, int height){
		this.width  = width;
		this.height = height;
	}

	public void setVisible(boolean visible){
		this.visible = visible;
	}

	public void setValue(int value){
		this.value = value;
	}

	public void paint(Graphics g){
		if(visible){
			g.setColor(colour);
			g.drawRect(x, y, width, height);
			// Multiplying before dividing keeps precision: width 44 and value 37 give 1628/100 =
			// 16 px.
			g.fillRect(x, y, width*value/100, height);
		}
	}
}
