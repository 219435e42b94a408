/*
 * A single player plane, built once by getInstance at 108, 290, with defence and health starting
 * at 100 that the collision code lowers and the HUD bars show. setLocation has to run after each
 * move so that the two rows of four smoke puffs and the two gun flashes keep their place around
 * the plane.
 */
package domainPackage;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

/**
 * The player's plane, with its smoke trails, gun flashes and HUD sprites.
 */
public class UserPlane extends Unit {

	private static UserPlane instance;
	public Vector smokeFrames1 = new Vector();
	public Vector smokeFrames2 = new Vector();
	public Sprite userPlaneFireEffect1;
	public Sprite userPlaneFireEffect2;
	public Sprite userPlaneRazor;
	public Sprite userRadar;
	/**
	 * Rises by 10 a shot and falls by 2 a tick in the processor; from 100 up, the gun holds fire.
	 */
	public int weaponOverHeat;
	private int defence = 100;
	private int health  = 100;

	private UserPlane(){
		// No hit points, no step and no timer: the processor moves it from the keys.
		super("/plane.png", 108, 290, 0, 0, 0, false);
		for(int i=0;i<4;i++){
			smokeFrames1.addElement(new Sprite(loadImage("/smoke.png")));
			smokeFrames2.addElement(new Sprite(loadImage("/smoke.png")));
		}
		userPlaneFireEffect1 = new Sprite(loadImage("/fireEffect.png"));
		userPlaneFireEffect2 = new Sprite(loadImage("/fireEffect.png"));
		userPlaneRazor       = new Sprite(loadImage("/razor.png"));
		userPlaneRazor.setPosition(130, 4);
		userRadar            = new Sprite(loadImage("/radar.png"));
	}

	public static synchronized UserPlane getInstance(){
		if(instance == null)
			instance = new UserPlane();
		return instance;
	}

	public int getDefence(){
		return defence;
	}

	public void setDefence(int defence){
		this.defence = defence;
	}

	public int getHealth(){
		return health;
	}

	public void setHealth(int health){
		this.health = health;
	}

	/**
	 * Puts the sprite at the location; the smoke trails and gun flashes follow the plane.
	 */
	public void setLocation(Location location, Sprite sprite){
		// The trails and flashes follow getUnitSprite, not the sprite passed in, so they line up
		// only when the plane's own sprite is passed.
		sprite.setPosition(location.x, location.y);
		Sprite plane = getUnitSprite();
		// Each puff sits 4 px below the one before, the first 6 px above the plane's bottom.
		for(int i=0;i<4;i++){
			((Sprite) smokeFrames1.elementAt(i)).setPosition(plane.getX()+4, plane.getY()+plane.getHeight()-6+i*4);
			((Sprite) smokeFrames2.elementAt(i)).setPosition(plane.getX()+plane.getWidth()-8, plane.getY()+plane.getHeight()-6+i*4);
		}
		userPlaneFireEffect1.setPosition(plane.getX()+2, plane.getY()-6);
		userPlaneFireEffect2.setPosition(plane.getX()+plane.getWidth()-6, plane.getY()-6);
	}
}
