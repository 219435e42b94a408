/*
 * Stand-in for the com.jarbull.jbf framework's settings: each value kept in an RMS RecordStore
 * named by its key, so it survives a restart of the game.
 */
package com.jarbull.jbf;

import javax.microedition.rms.RecordStore;

public class GameSettings {

	public String get(String key){
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			String value      = store.getNumRecords() > 0 ? new String(store.getRecord(1)) : null;
			store.closeRecordStore();
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void putAndSave(String key, String value){
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			byte[] record     = value.getBytes();
			if(store.getNumRecords() == 0)
				store.addRecord(record, 0, record.length);
			else
				store.setRecord(1, record, 0, record.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void remove(String key){
		try {
			RecordStore.deleteRecordStore(key);
		} catch (Exception e) {
			// nothing saved under the key
		}
	}
}
