/*
 * A checked exception extending IOException, with no members of its own.
 */
package com.syterel.io.structuredstorage;

import java.io.IOException;

public class InvalidFileFormatException extends IOException {

}
