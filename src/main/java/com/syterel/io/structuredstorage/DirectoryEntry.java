package com.syterel.io.structuredstorage;

public abstract class DirectoryEntry implements Comparable {

	protected DirectoryEntryType type = DirectoryEntryType.INVALID;
	protected String name;
	protected Color color = Color.BLACK;
	protected LittleEndianUInt32 leftSiblingId = new LittleEndianUInt32(0);
	protected LittleEndianUInt32 rightSiblingId = new LittleEndianUInt32(0);
	protected LittleEndianUInt32 childId = new LittleEndianUInt32(0);
	protected byte[] clsid = new byte[16];
	protected LittleEndianUInt32 startSectorLocation = new LittleEndianUInt32(0);
	protected LittleEndianUInt32 streamSize = new LittleEndianUInt32(0);
	protected LittleEndianUInt32 stateBits = new LittleEndianUInt32(0);
	protected DirectoryEntryList children = new DirectoryEntryList();
	
	@Override
	public int compareTo(Object other) {
		// The cast throws ClassCastException for anything that is not a DirectoryEntry.
		return compareEntryName((DirectoryEntry)other);
	}

	/**
	 * Orders by name length first, then by character code at each position, so "B" sorts before
	 * "AA". Identical names return 0. A null name throws NullPointerException.
	 */
	private int compareEntryName(DirectoryEntry other) {
		if (other.getName().length() < this.name.length()) {
			return 1;
		}
		else if (other.getName().length() == this.name.length()) {
			for (int i = 0; i < this.name.length(); i++) {
				if (other.name.charAt(i) < this.name.charAt(i)) {
					return 1;
				}
				else if (other.name.charAt(i) > this.name.charAt(i)) {
					return -1;
				}
			}

			return 0;
		}
		else {
			return -1;
		}
	}
	
	/**
	* Gets the name of current directory entry.
	* 
	* @return A <b>String</b> that represents the Name of current directory entry.
	*/
	public String getName() {
		return name;
	}

}
