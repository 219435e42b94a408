/*
 * A unit list of clouds, read and removed by index.
 */
package domainPackage;

public class CloudList extends UnitList {

	public Unit retrieveCloud(int index){
		return retrieve(index);
	}

	public void deleteCloudByIndex(int index){
		removeElementAt(index);
	}
}
