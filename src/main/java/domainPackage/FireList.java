/*
 * A unit list of shots, removed by index.
 */
package domainPackage;

public class FireList extends UnitList {

	public void deleteFireIndex(int index){
		removeElementAt(index);
	}
}
