/*
 * A package-private class that declares no members.
 */
package com.syterel.msg;

class EnumUtil {

}
