package com.syterel.io.structuredstorage;

public class RootDirectoryEntry extends DirectoryEntry {

	/**
	 * The constructor is package-private, so only this package can create a root entry.
	 */
	RootDirectoryEntry() {
		name = "Root Entry";
		type = DirectoryEntryType.ROOT;
	}

	/**
	* Gets the name of current root directory entry.
	* 
	* @return A <b>String</b> that represents the Name of current root directory entry.
	*/
	@Override
	public final String getName() {
		return name;
	}

}
