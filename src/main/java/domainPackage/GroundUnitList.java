/*
 * A unit list of ground units, read and removed by index.
 */
package domainPackage;

public class GroundUnitList extends UnitList {

	public Unit retrieveGroundUnit(int index){
		return retrieve(index);
	}

	public void deleteGroundUnitIndex(int index){
		removeElementAt(index);
	}
}
