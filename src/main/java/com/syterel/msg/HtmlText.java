/*
 * Holds a UTF-8 charset, looked up by name when each instance is built.
 */
package com.syterel.msg;

import java.nio.charset.Charset;

class HtmlText {

	private Charset charset = Charset.forName("utf-8");

}
