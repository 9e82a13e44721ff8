/*
 * A DirectoryEntry subtype whose constructor sets the entry type to STORAGE.
 */
package com.syterel.io.structuredstorage;

public class Storage extends DirectoryEntry {

	public Storage() {
		type = DirectoryEntryType.STORAGE;
	}

}
