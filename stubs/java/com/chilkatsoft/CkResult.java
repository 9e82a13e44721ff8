// Stand-in for the Chilkat email library (com.chilkatsoft): the text of the last call's result that
// CkMailMan, CkImap and CkEmail keep for lastErrorText(), the method name followed by "Success." or
// the reason and "Failed.". Not a class of the library: the stand-ins share it.
package com.chilkatsoft;

abstract class CkResult {

	String lastError = "";

	public String lastErrorText() {
		return lastError;
	}

	boolean succeed(final String method) {
		lastError = method + ":\r\nSuccess.";
		return true;
	}

	boolean fail(final String method, final String reason) {
		lastError = method + ":\r\n" + reason + "\r\nFailed.";
		return false;
	}

	boolean fail(final String method, final Exception e) {
		return fail(method, e.getClass().getSimpleName() + ": " + e.getMessage());
	}
}
