package applicationPackage;

import domainPackage.BonusList;
import domainPackage.BossList;
import domainPackage.CloudList;
import domainPackage.EnemyPlaneList;
import domainPackage.FireList;
import domainPackage.GroundUnitList;
import domainPackage.Unit;
import domainPackage.UnitList;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

/**
 * Holds the units of a level: their lists, and the managers that paint them below the HUD.
 */
public class GameController {

	private static GameController instance;
	public LayerManager managerEnemyFire     = new LayerManager();
	public LayerManager managerUserFire      = new LayerManager();
	public LayerManager managerGroundPlane   = new LayerManager();
	public LayerManager managerBonusPlane    = new LayerManager();
	public LayerManager managerBossPlane     = new LayerManager();
	public LayerManager managerEnemyPlane    = new LayerManager();
	public CloudList cloudListFirstLayer     = new CloudList();
	public CloudList cloudListSecondLayer    = new CloudList();
	public EnemyPlaneList enemyPlaneList     = new EnemyPlaneList();
	public GroundUnitList groundUnitList     = new GroundUnitList();
	public BossList bossPlaneList            = new BossList();
	public BonusList bonusList               = new BonusList();
	public FireList UserFireList             = new FireList();
	public FireList EnemyFireList            = new FireList();
	public Unit userShadow                   = new Unit("/shadow.png", 0, 0, 0, 0, 0, false);
	public Image barImage1                   = Unit.loadImage("/bar.png");

	public static synchronized GameController getInstance(){
		if(instance == null)
			instance = new GameController();
		return instance;
	}

	/**
	 * Puts the unit in its list and, for all but clouds, in its manager.
	 */
	public void addUnit(UnitList list, LayerManager manager, Unit unit){
		list.addElement(unit);
		if(manager != null)
			manager.append(unit.getUnitSprite());
	}

	/**
	 * Takes unit index out of its list and manager, its timer cancelled.
	 */
	public void removeUnit(UnitList list, int index, LayerManager manager){
		Unit unit = list.retrieve(index);
		if(unit.getTimer() != null)
			unit.getTimer().cancel();
		if(manager != null)
			manager.remove(unit.getUnitSprite());
		list.removeElementAt(index);
	}
}
