/*
 * An ArrayList subclass adding no members; DirectoryEntry keeps its child entries in one.
 */
package com.syterel.io.structuredstorage;

import java.util.ArrayList;

public class DirectoryEntryList extends ArrayList {

}
