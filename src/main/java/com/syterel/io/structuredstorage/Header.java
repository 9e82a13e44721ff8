/*
 * Holds the compound file header fields with their defaults: version 3, little-endian byte order
 * mark, 512-byte sectors and 64-byte mini sectors.
 */
package com.syterel.io.structuredstorage;

class Header {

	/**
	 * A fixed eight-byte signature that a compound file begins with.
	 */
	private byte[] signature = new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1 };
	private byte[] headerClsid = new byte[16];
	private LittleEndianUInt16 minorVersion = new LittleEndianUInt16(0x003E);
	private LittleEndianUInt16 majorVersion = new LittleEndianUInt16(0x0003);
	private LittleEndianUInt16 byteOrder = new LittleEndianUInt16(0xFFFE);
	/**
	 * Sizes are powers of two: 2^9 = 512 bytes per sector here, and 2^6 = 64 bytes per mini sector
	 * below.
	 */
	private short sectorShift = 0x0009;
	private short miniSectorShift = 0x0006;
	private LittleEndianUInt32 reserved = new LittleEndianUInt32(0);
	private LittleEndianUInt32 directorySectorCount = new LittleEndianUInt32(0);
	private LittleEndianUInt32 fatSectorCount = new LittleEndianUInt32(0);
	private LittleEndianUInt32 firstDirectorySectorLocation = new LittleEndianUInt32(0);
	/**
	 * Under the compound file format, streams smaller than this 4096-byte cutoff live in the mini
	 * stream.
	 */
	private LittleEndianUInt32 miniStreamCutoffSize = new LittleEndianUInt32(4096);
	private LittleEndianUInt32 firstMiniFatSectorLocation = new LittleEndianUInt32(0);
	private LittleEndianUInt32 miniFatSectorCount = new LittleEndianUInt32(0);
	private LittleEndianUInt32 firstDifatSectorLocation = new LittleEndianUInt32(0);
	private LittleEndianUInt32 difatSectorCount = new LittleEndianUInt32(0);
	/**
	 * The 109 slots start as null references, not zero-valued objects.
	 */
	private LittleEndianUInt32[] difat = new LittleEndianUInt32[109];

}
