/*
 * A DirectoryEntry subtype whose constructor sets the entry type to STREAM.
 */
package com.syterel.io.structuredstorage;

public class Stream extends DirectoryEntry {

	public Stream() {
		type = DirectoryEntryType.STREAM;
	}

}
