package applicationPackage;

import domainPackage.UnitList;
import domainPackage.Unit;
import domainPackage.UserPlane;

import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

/**
 * Brings a level's units in as its ground scrolls, and the boss at its end; each level brings
 * more of them, tougher, firing more often. Levels run 0 to 8.
 */
public class LevelCreator {

	// rows of ground that pass before the boss comes
	private static final int LEVEL_ROWS = 40;
	private static int currentLevel;
	private Random random = new Random();

	public static int getCurrentLevel(){
		return currentLevel;
	}

	public static void setCurrentLevel(int level){
		currentLevel = level;
	}

	/**
	 * Each tick: every row the ground has reached brings its units, then the enemies may fire.
	 */
	public void createUnits(){
		GameController game          = GameController.getInstance();
		EnviromentGenerator ground   = EnviromentGenerator.getInstance();
		while(ground.groundUnitLayerIndex < ground.groundLayerIndex){
			int row = ++ground.groundUnitLayerIndex;
			if(row == LEVEL_ROWS){
				game.addUnit(game.bossPlaneList, game.managerBossPlane, new Unit("/boss.png", 80, 0, 20+currentLevel*5, 2, 0, true));
			}else if(row < LEVEL_ROWS){
				if(random.nextInt(10) < 3+currentLevel/2)
					game.addUnit(game.enemyPlaneList, game.managerEnemyPlane, new Unit("/enemy.png", random.nextInt(216), -40, 1+currentLevel/3, random.nextInt(3)-1, 3+currentLevel/3, true));
				if(random.nextInt(10) < 2+currentLevel/3)
					game.addUnit(game.groundUnitList, game.managerGroundPlane, new Unit("/ground.png", random.nextInt(216), -40, 2+currentLevel/3, 0, 2, true));
				if(random.nextInt(20) == 0)
					game.addUnit(game.bonusList, game.managerBonusPlane, new Unit("/bonus.png", random.nextInt(216), -40, 1, 2, 2, false));
				if(random.nextInt(3) == 0)
					game.addUnit(game.cloudListFirstLayer, null, new Unit("/cloud.png", random.nextInt(180), -40, 0, 0, 2, false));
				if(random.nextInt(5) == 0)
					game.addUnit(game.cloudListSecondLayer, null, new Unit("/cloud.png", random.nextInt(180), -40, 0, 0, 4, false));
			}
		}
		fire(game.enemyPlaneList, 1+currentLevel);
		fire(game.groundUnitList, 1+currentLevel);
		fire(game.bossPlaneList, 10+currentLevel*2);
	}

	// each shooter fires at the plane with the given chance in a hundred
	private void fire(UnitList shooters, int chance){
		GameController game = GameController.getInstance();
		Sprite plane        = UserPlane.getInstance().getUnitSprite();
		for(int i=shooters.getNoItems()-1;i>=0;i--){
			if(random.nextInt(100) < chance){
				Sprite shooter = shooters.retrieve(i).getUnitSprite();
				int x          = shooter.getX()+shooter.getWidth()/2;
				int y          = shooter.getY()+shooter.getHeight();
				int distance   = Math.max(30, plane.getY()-20-y);
				game.addUnit(game.EnemyFireList, game.managerEnemyFire, new Unit("/enemyFire.png", x, y, 1, (plane.getX()+plane.getWidth()/2-x)*6/distance, 6, false));
			}
		}
	}
}
