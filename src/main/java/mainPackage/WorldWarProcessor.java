package mainPackage;

import applicationPackage.CollisionHandler;
import applicationPackage.EnviromentGenerator;
import applicationPackage.GameController;

import domainPackage.Location;
import domainPackage.Unit;
import domainPackage.UnitList;
import domainPackage.UserPlane;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Plays the level beside the canvas's drawing: every 50 ms, while the level is on screen and not
 * paused, it steers and fires the plane, brings units in, scrolls the ground, moves the units
 * that have no timer and asks for hits.
 */
public class WorldWarProcessor extends Thread{

	// key states, from WorldWarCanvas.checkKeys
	public int a;
	// the last adapted key code, from WorldWarCanvas.keyPressed
	public int b;
	public boolean killThread;

	public void run() {
		while(!killThread){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			AirCombat midlet = WorldWarCanvas.mainMidlet;
			// the canvas shows before the first level is laid
			if(!AirCombat.pauseApp && Display.getDisplay(midlet).getCurrent() == midlet.canvas && EnviromentGenerator.getInstance().managerGroundParticle != null){
				if(b == -202){
					b = 0;
					midlet.openPauseMenu();
				}else{
					synchronized(GameController.getInstance()){
						tick();
					}
				}
			}
		}
	}

	void tick(){
		GameController game = GameController.getInstance();
		UserPlane plane     = UserPlane.getInstance();
		Sprite sprite       = plane.getUnitSprite();
		int x               = sprite.getX();
		int y               = sprite.getY();
		if((a & GameCanvas.LEFT_PRESSED) != 0)
			x -= 6;
		if((a & GameCanvas.RIGHT_PRESSED) != 0)
			x += 6;
		if((a & GameCanvas.UP_PRESSED) != 0)
			y -= 6;
		if((a & GameCanvas.DOWN_PRESSED) != 0)
			y += 6;
		x = Math.max(0, Math.min(240-sprite.getWidth(), x));
		y = Math.max(20, Math.min(320-sprite.getHeight(), y));
		plane.setLocation(new Location(x, y, sprite.getWidth(), sprite.getHeight()), sprite);
		game.userShadow.getUnitSprite().setPosition(x+18, y+10);

		// each shot heats the weapon, which cools every tick; a hot one does not fire
		boolean firing = (a & GameCanvas.FIRE_PRESSED) != 0 && plane.weaponOverHeat < 100;
		plane.userPlaneFireEffect1.setVisible(firing);
		plane.userPlaneFireEffect2.setVisible(firing);
		if(firing){
			plane.weaponOverHeat += 10;
			// shots live in a manager, whose coordinates lie 20 px above the screen's
			game.addUnit(game.UserFireList, game.managerUserFire, new Unit("/fire.png", x+2, y-28, 1, 0, -10, false));
			game.addUnit(game.UserFireList, game.managerUserFire, new Unit("/fire.png", x+sprite.getWidth()-6, y-28, 1, 0, -10, false));
		}
		plane.weaponOverHeat = Math.max(0, plane.weaponOverHeat-2);

		WorldWarCanvas.levelCreator.createUnits();
		EnviromentGenerator.getInstance().scroll();
		move(game.cloudListFirstLayer, null, true);
		move(game.cloudListSecondLayer, null, true);
		move(game.bonusList, game.managerBonusPlane, true);
		move(game.UserFireList, game.managerUserFire, true);
		move(game.EnemyFireList, game.managerEnemyFire, true);
		move(game.enemyPlaneList, game.managerEnemyPlane, false);
		move(game.groundUnitList, game.managerGroundPlane, false);
		CollisionHandler.getInstance().checkCollisions();
	}

	// steps the units, unless their own timer does, and drops those off the screen
	private void move(UnitList list, LayerManager manager, boolean step){
		for(int i=list.getNoItems()-1;i>=0;i--){
			if(step)
				list.retrieve(i).move();
			int y = list.retrieve(i).getUnitSprite().getY();
			if(y > 320 || y < -80)
				GameController.getInstance().removeUnit(list, i, manager);
		}
	}
}
