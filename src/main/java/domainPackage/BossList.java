/*
 * A unit list of bosses, read and removed by index.
 */
package domainPackage;

public class BossList extends UnitList {

	public Unit retrieveBossUnit(int index){
		return retrieve(index);
	}

	public void deleteBossIndex(int index){
		removeElementAt(index);
	}
}
