package domainPackage;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A plane, ground unit, cloud or shot: its sprite, hit points and the step it moves by. Enemy
 * planes, ground units and bosses move on a timer of their own; the others have none and the
 * processor moves them.
 */
public class Unit {

	private static Hashtable images = new Hashtable();
	private Sprite unitSprite;
	private Timer timer;
	public int hitPoints;
	public int dx;
	public int dy;

	public Unit(String image, int x, int y, int hitPoints, int dx, int dy, boolean timed){
		unitSprite     = new Sprite(loadImage(image));
		unitSprite.setPosition(x, y);
		this.hitPoints = hitPoints;
		this.dx        = dx;
		this.dy        = dy;
		if(timed){
			timer = new Timer();
			timer.schedule(new TimerTask(){
				public void run() {
					move();
				}
			}, 50, 50);
		}
	}

	// each image is read once: shots and units are made every tick
	public static Image loadImage(String name){
		Image image = (Image) images.get(name);
		try {
			if(image == null)
				images.put(name, image = Image.createImage(name));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public Sprite getUnitSprite(){
		return unitSprite;
	}

	public Timer getTimer(){
		return timer;
	}

	// one step, turning back at the screen's sides
	public void move(){
		unitSprite.move(dx, dy);
		if((unitSprite.getX() < 0 && dx < 0) || (unitSprite.getX()+unitSprite.getWidth() > 240 && dx > 0)){
			dx = -dx;
		}
	}
}
