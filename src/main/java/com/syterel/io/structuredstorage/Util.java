/*
 * A package-private class that declares no members.
 */
package com.syterel.io.structuredstorage;

class Util {

}
