/*
 * A unit list of enemy planes, read and removed by index.
 */
package domainPackage;

public class EnemyPlaneList extends UnitList {

	public Unit retrieveEnemyPlane(int index){
		return retrieve(index);
	}

	public void deleteEnemyPlaneByIndex(int index){
		removeElementAt(index);
	}
}
