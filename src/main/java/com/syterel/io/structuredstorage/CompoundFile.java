/*
 * Pairs a default Header with a root directory entry named "Root Entry".
 */
package com.syterel.io.structuredstorage;

public class CompoundFile {

	private Header header = new Header();
	private RootDirectoryEntry rootDirectoryEntry = new RootDirectoryEntry();

}
