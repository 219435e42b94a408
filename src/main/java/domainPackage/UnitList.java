/*
 * A Vector of units, with its size and a cast lookup by index.
 */
package domainPackage;

import java.util.Vector;

public class UnitList extends Vector {

	public int getNoItems(){
		return size();
	}

	public Unit retrieve(int index){
		return (Unit) elementAt(index);
	}
}
