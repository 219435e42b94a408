package applicationPackage;

import domainPackage.Unit;
import domainPackage.UnitList;
import domainPackage.UserPlane;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import mainPackage.WorldWarCanvas;

/**
 * Finds the hits of a tick, keeps the score and the HUD bars, and plays the explosions.
 */
public class CollisionHandler {

	private static CollisionHandler instance;
	// explosions of an enemy, of the boss and of the user, each on its own frame timer
	private static Sprite[] explosions     = new Sprite[3];
	private static Timer[] animationTimers = new Timer[3];
	public Bar hitPointBar                 = new Bar(0x00FF00, 44, 6);
	public Bar healthBar                   = new Bar(0xFF0000, 28, 3);
	public Bar bonusBar                    = new Bar(0xFFFF00, 40, 6);
	public int scorePoint;

	public static synchronized CollisionHandler getInstance(){
		if(instance == null)
			instance = new CollisionHandler();
		return instance;
	}

	public Bar getHitPointBar(){
		return hitPointBar;
	}

	public Bar getHealthBar(){
		return healthBar;
	}

	public Bar getBonusBar(){
		return bonusBar;
	}

	public static Sprite getExplosionSprite(){
		return explosions[0];
	}

	public static Sprite getExplosionBossSprite(){
		return explosions[1];
	}

	public static Sprite getExplosionUserSprite(){
		return explosions[2];
	}

	public boolean isUserDead(){
		return UserPlane.getInstance().getHealth() <= 0;
	}

	public void clearAnimationTimers(){
		for(int i=0;i<3;i++){
			if(animationTimers[i] != null)
				animationTimers[i].cancel();
			explosions[i] = null;
		}
	}

	public void checkCollisions(){
		GameController game = GameController.getInstance();
		for(int i=game.UserFireList.getNoItems()-1;i>=0;i--){
			Sprite fire = game.UserFireList.retrieve(i).getUnitSprite();
			if(hit(fire, game.enemyPlaneList, game.managerEnemyPlane, 10) || hit(fire, game.groundUnitList, game.managerGroundPlane, 20)
					|| hit(fire, game.bossPlaneList, game.managerBossPlane, 100) || hit(fire, game.bonusList, game.managerBonusPlane, 0))
				game.removeUnit(game.UserFireList, i, game.managerUserFire);
		}
		for(int i=game.EnemyFireList.getNoItems()-1;i>=0;i--){
			if(hitsPlane(game.EnemyFireList.retrieve(i).getUnitSprite())){
				game.removeUnit(game.EnemyFireList, i, game.managerEnemyFire);
				hurt(10);
			}
		}
		for(int i=game.enemyPlaneList.getNoItems()-1;i>=0;i--){
			Sprite enemy = game.enemyPlaneList.retrieve(i).getUnitSprite();
			if(hitsPlane(enemy)){
				explode(0, enemy, 20);
				game.removeUnit(game.enemyPlaneList, i, game.managerEnemyPlane);
				hurt(30);
			}
		}
	}

	/**
	 * The fire takes a hit point from the unit it hits; at none the unit scores and leaves.
	 */
	private boolean hit(Sprite fire, UnitList list, LayerManager manager, int points){
		GameController game = GameController.getInstance();
		for(int i=list.getNoItems()-1;i>=0;i--){
			Unit unit = list.retrieve(i);
			if(fire.collidesWith(unit.getUnitSprite(), false)){
				if(--unit.hitPoints <= 0){
					scorePoint += points;
					if(list == game.bonusList){
						bonusBar.setValue(100);
						UserPlane.getInstance().setDefence(100);
						hitPointBar.setValue(100);
					}else{
						explode(list == game.bossPlaneList ? 1 : 0, unit.getUnitSprite(), 20);
					}
					if(list == game.bossPlaneList)
						WorldWarCanvas.bossDead = true;
					game.removeUnit(list, i, manager);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether a unit of a manager, painted 20 px lower than its position, touches the plane.
	 */
	private boolean hitsPlane(Sprite unit){
		Sprite plane = UserPlane.getInstance().getUnitSprite();
		return unit.getX() < plane.getX()+plane.getWidth() && plane.getX() < unit.getX()+unit.getWidth()
				&& unit.getY()+20 < plane.getY()+plane.getHeight() && plane.getY() < unit.getY()+20+unit.getHeight();
	}

	// defence takes the damage first, health what is left of it
	private void hurt(int damage){
		UserPlane plane = UserPlane.getInstance();
		int defence     = plane.getDefence()-damage;
		plane.setDefence(Math.max(0, defence));
		if(defence < 0)
			plane.setHealth(Math.max(0, plane.getHealth()+defence));
		hitPointBar.setValue(plane.getDefence());
		healthBar.setValue(plane.getHealth());
		if(isUserDead())
			explode(2, plane.getUnitSprite(), 0);
	}

	/**
	 * Plays an explosion over the unit, painted top px lower than its position. After its last
	 * frame it is hidden rather than dropped, so a paint in progress never finds it gone.
	 */
	private void explode(int kind, Sprite unit, int top){
		if(animationTimers[kind] != null)
			animationTimers[kind].cancel();
		final Sprite explosion = new Sprite(Unit.loadImage("/explosion.png"), 30, 30);
		explosion.setPosition(unit.getX()+unit.getWidth()/2-15, unit.getY()+top+unit.getHeight()/2-15);
		final Timer timer      = new Timer();
		explosions[kind]       = explosion;
		animationTimers[kind]  = timer;
		timer.schedule(new TimerTask(){
			public void run() {
				if(explosion.getFrame() == explosion.getFrameSequenceLength()-1){
					explosion.setVisible(false);
					timer.cancel();
				}else{
					explosion.nextFrame();
				}
			}
		}, 100, 100);
	}
}
