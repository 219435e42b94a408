/*
 * A unit list of bonus planes, removed by index.
 */
package domainPackage;

public class BonusList extends UnitList {

	public void deleteBonusByIndex(int index){
		removeElementAt(index);
	}
}
