// Stand-in for the Chilkat email library (com.chilkatsoft): CkHtmlToText, which turns an HTML
// document into readable plain text (line breaks for block elements and <br>, list bullets,
// tab-separated table cells, decoded character references, no scripts, styles or head).
package com.chilkatsoft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * HTML to plain text converter. Text that holds no markup at all is returned unchanged.
 */
public class CkHtmlToText {

	/** Stands for a non-breaking space until the end, so whitespace folding leaves it alone. */
	private static final char NBSP = '\u00A0';

	private static final Map<String, String> ENTITIES = new HashMap<String, String>();

	static {
		String[] pairs = { "nbsp", "\u00A0", "amp", "&", "lt", "<", "gt", ">", "quot", "\"", "apos", "'",
				"copy", "\u00A9", "reg", "\u00AE", "trade", "\u2122", "hellip", "\u2026", "mdash", "\u2014",
				"ndash", "\u2013", "lsquo", "\u2018", "rsquo", "\u2019", "sbquo", "\u201A", "ldquo", "\u201C",
				"rdquo", "\u201D", "bdquo", "\u201E", "bull", "\u2022", "middot", "\u00B7", "euro", "\u20AC",
				"pound", "\u00A3", "yen", "\u00A5", "cent", "\u00A2", "sect", "\u00A7", "deg", "\u00B0",
				"plusmn", "\u00B1", "times", "\u00D7", "divide", "\u00F7", "laquo", "\u00AB", "raquo", "\u00BB",
				"iexcl", "\u00A1", "iquest", "\u00BF", "para", "\u00B6", "frac12", "\u00BD", "frac14", "\u00BC",
				"frac34", "\u00BE", "shy", "", "ensp", " ", "emsp", " ", "thinsp", " ", "zwnj", "", "zwj", "",
				"lrm", "", "rlm", "", "micro", "\u00B5", "ordf", "\u00AA", "ordm", "\u00BA", "sup1", "\u00B9",
				"sup2", "\u00B2", "sup3", "\u00B3", "acute", "\u00B4", "uml", "\u00A8", "macr", "\u00AF",
				"cedil", "\u00B8", "not", "\u00AC", "brvbar", "\u00A6", "curren", "\u00A4", "larr", "\u2190",
				"rarr", "\u2192", "uarr", "\u2191", "darr", "\u2193", "dagger", "\u2020", "Dagger", "\u2021",
				"permil", "\u2030", "prime", "\u2032", "Prime", "\u2033", "oline", "\u203E", "szlig", "\u00DF",
				"AElig", "\u00C6", "aelig", "\u00E6", "Oslash", "\u00D8", "oslash", "\u00F8", "Aring", "\u00C5",
				"aring", "\u00E5", "ETH", "\u00D0", "eth", "\u00F0", "THORN", "\u00DE", "thorn", "\u00FE",
				"OElig", "\u0152", "oelig", "\u0153", "Scaron", "\u0160", "scaron", "\u0161", "Yuml", "\u0178",
				"yuml", "\u00FF", "fnof", "\u0192", "circ", "\u02C6", "tilde", "\u02DC" };
		for (int i = 0; i < pairs.length; i += 2) {
			ENTITIES.put(pairs[i], pairs[i + 1]);
		}
		// Accented Latin letters: the entity name is the letter plus the accent name.
		String[][] accents = { { "grave", "AEIOUaeiou", "\u00C0\u00C8\u00CC\u00D2\u00D9\u00E0\u00E8\u00EC\u00F2\u00F9" },
				{ "acute", "AEIOUYaeiouy", "\u00C1\u00C9\u00CD\u00D3\u00DA\u00DD\u00E1\u00E9\u00ED\u00F3\u00FA\u00FD" },
				{ "circ", "AEIOUaeiou", "\u00C2\u00CA\u00CE\u00D4\u00DB\u00E2\u00EA\u00EE\u00F4\u00FB" },
				{ "tilde", "ANOano", "\u00C3\u00D1\u00D5\u00E3\u00F1\u00F5" },
				{ "uml", "AEIOUaeiou", "\u00C4\u00CB\u00CF\u00D6\u00DC\u00E4\u00EB\u00EF\u00F6\u00FC" },
				{ "cedil", "Cc", "\u00C7\u00E7" } };
		for (String[] accent : accents) {
			for (int i = 0; i < accent[1].length(); i++) {
				ENTITIES.put(accent[1].charAt(i) + accent[0], String.valueOf(accent[2].charAt(i)));
			}
		}
	}

	/** Elements whose content is never shown. */
	private static final String[] HIDDEN = { "script", "style", "head", "title", "noscript", "template", "object" };

	/** Elements that stand apart by a blank line. */
	private static final String[] PARAGRAPHS = { "p", "h1", "h2", "h3", "h4", "h5", "h6", "blockquote", "table", "ul",
			"ol", "dl", "pre", "address", "fieldset" };

	/** Elements that start and end on a line of their own. */
	private static final String[] LINES = { "div", "tr", "dt", "dd", "center", "form", "section", "article", "header",
			"footer", "nav", "aside", "main", "figure", "figcaption", "caption", "tbody", "thead", "tfoot", "html",
			"body", "hr" };

	public CkHtmlToText() {
	}

	/**
	 * Accepted for any code: the stand-in has no licence of its own.
	 */
	public boolean UnlockComponent(final String unlockCode) {
		return true;
	}

	/**
	 * Converts HTML to plain text. Null gives an empty string.
	 */
	public String toText(final String html) {
		if (html == null) {
			return "";
		}
		if (!hasMarkup(html)) {
			return html;
		}
		return new Converter(html).run();
	}

	/**
	 * True when the text holds a tag, a comment or a declaration.
	 */
	private static boolean hasMarkup(final String s) {
		int i = s.indexOf('<');
		while (i >= 0 && i + 1 < s.length()) {
			char c = s.charAt(i + 1);
			if (Character.isLetter(c) || c == '/' || c == '!' || c == '?') {
				return true;
			}
			i = s.indexOf('<', i + 1);
		}
		return false;
	}

	private static boolean isOneOf(final String name, final String[] names) {
		for (String n : names) {
			if (n.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces character references (&amp;name; &amp;#nn; &amp;#xhh;). Unknown names stay as written.
	 */
	static String decodeEntities(final String s) {
		if (s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder out = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c != '&') {
				out.append(c);
				i++;
				continue;
			}
			int semi = s.indexOf(';', i + 1);
			if (semi < 0 || semi - i > 12) {
				out.append(c);
				i++;
				continue;
			}
			String name = s.substring(i + 1, semi);
			String replacement = null;
			if (name.startsWith("#")) {
				try {
					int code = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')
							? Integer.parseInt(name.substring(2), 16)
							: Integer.parseInt(name.substring(1));
					if (code == 0xA0) {
						replacement = String.valueOf(NBSP);
					} else if (Character.isValidCodePoint(code)) {
						replacement = new String(Character.toChars(code));
					}
				} catch (NumberFormatException e) {
					replacement = null;
				}
			} else {
				replacement = ENTITIES.get(name);
				if (replacement == null) {
					replacement = ENTITIES.get(name.toLowerCase(Locale.US));
				}
			}
			if (replacement == null) {
				out.append(c);
				i++;
			} else {
				out.append(replacement);
				i = semi + 1;
			}
		}
		return out.toString();
	}

	/**
	 * One conversion: walks the HTML once, writing text and line breaks to the output.
	 */
	private static final class Converter {
		private final String html;
		private final StringBuilder out = new StringBuilder();
		private int pos = 0;
		private int preDepth = 0;
		/** One entry per open list: -1 for a bulleted list, else the next item number. */
		private final List<Integer> lists = new ArrayList<Integer>();
		private boolean firstCell = true;

		Converter(final String html) {
			this.html = html;
		}

		String run() {
			while (pos < html.length()) {
				int lt = html.indexOf('<', pos);
				if (lt < 0) {
					text(html.substring(pos));
					break;
				}
				if (lt > pos) {
					text(html.substring(pos, lt));
				}
				pos = lt;
				markup();
			}
			return finish();
		}

		/**
		 * Handles the markup starting at pos: a comment, a declaration or a tag.
		 */
		private void markup() {
			if (html.startsWith("<!--", pos)) {
				int end = html.indexOf("-->", pos + 4);
				pos = end < 0 ? html.length() : end + 3;
				return;
			}
			if (pos + 1 >= html.length()) {
				text("<");
				pos++;
				return;
			}
			char next = html.charAt(pos + 1);
			if (next == '!' || next == '?') {
				int end = html.indexOf('>', pos);
				pos = end < 0 ? html.length() : end + 1;
				return;
			}
			if (!Character.isLetter(next) && next != '/') {
				// A lone '<' in the text.
				text("<");
				pos++;
				return;
			}
			int end = tagEnd(pos);
			String tag = html.substring(pos + 1, end < 0 ? html.length() : end);
			pos = end < 0 ? html.length() : end + 1;
			boolean closing = tag.startsWith("/");
			if (closing) {
				tag = tag.substring(1);
			}
			int n = 0;
			while (n < tag.length() && (Character.isLetterOrDigit(tag.charAt(n)) || tag.charAt(n) == ':')) {
				n++;
			}
			String name = tag.substring(0, n).toLowerCase(Locale.US);
			if (!closing && isOneOf(name, HIDDEN) && !tag.endsWith("/")) {
				skipContent(name);
				return;
			}
			element(name, closing);
		}

		/**
		 * Index of the '>' that ends the tag starting at start, skipping quoted attribute values.
		 */
		private int tagEnd(final int start) {
			char quote = 0;
			for (int i = start + 1; i < html.length(); i++) {
				char c = html.charAt(i);
				if (quote != 0) {
					if (c == quote) {
						quote = 0;
					}
				} else if (c == '"' || c == '\'') {
					quote = c;
				} else if (c == '>') {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Skips everything up to and including the closing tag of a hidden element.
		 */
		private void skipContent(final String name) {
			String lower = html.toLowerCase(Locale.US);
			int close = lower.indexOf("</" + name, pos);
			if (close < 0) {
				pos = html.length();
				return;
			}
			int end = html.indexOf('>', close);
			pos = end < 0 ? html.length() : end + 1;
		}

		private void element(final String name, final boolean closing) {
			if (name.equals("br")) {
				out.append('\n');
			} else if (name.equals("pre")) {
				paragraph();
				preDepth += closing ? (preDepth > 0 ? -1 : 0) : 1;
			} else if (name.equals("ul") || name.equals("ol")) {
				if (closing) {
					if (!lists.isEmpty()) {
						lists.remove(lists.size() - 1);
					}
				} else {
					lists.add(name.equals("ol") ? 1 : -1);
				}
				if (lists.isEmpty()) {
					paragraph();
				} else {
					line();
				}
			} else if (name.equals("li")) {
				line();
				if (!closing) {
					for (int i = 1; i < lists.size(); i++) {
						out.append("  ");
					}
					int number = lists.isEmpty() ? -1 : lists.get(lists.size() - 1);
					if (number < 0) {
						out.append("- ");
					} else {
						out.append(number).append(". ");
						lists.set(lists.size() - 1, number + 1);
					}
				}
			} else if (name.equals("tr")) {
				line();
				firstCell = true;
			} else if (name.equals("td") || name.equals("th")) {
				if (!closing) {
					if (!firstCell) {
						trimTrailingSpace();
						out.append('\t');
					}
					firstCell = false;
				}
			} else if (name.equals("hr")) {
				line();
				if (!closing) {
					out.append("--------------------\n");
				}
			} else if (isOneOf(name, PARAGRAPHS)) {
				paragraph();
			} else if (isOneOf(name, LINES)) {
				line();
			}
		}

		/**
		 * Writes text: character references decoded, whitespace folded outside pre.
		 */
		private void text(final String raw) {
			String s = decodeEntities(raw);
			if (preDepth > 0) {
				out.append(s.replace("\r\n", "\n").replace('\r', '\n'));
				return;
			}
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
					if (out.length() > 0) {
						char last = out.charAt(out.length() - 1);
						if (last != ' ' && last != '\n' && last != '\t') {
							out.append(' ');
						}
					}
				} else {
					out.append(c);
				}
			}
		}

		private void trimTrailingSpace() {
			int len = out.length();
			while (len > 0 && out.charAt(len - 1) == ' ') {
				len--;
			}
			out.setLength(len);
		}

		/** Ends the current line, unless the output is empty or already at a line start. */
		private void line() {
			trimTrailingSpace();
			if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
				out.append('\n');
			}
		}

		/** Leaves one blank line before what follows. */
		private void paragraph() {
			line();
			if (out.length() > 0 && (out.length() < 2 || out.charAt(out.length() - 2) != '\n')) {
				out.append('\n');
			}
		}

		/**
		 * Trims each line's trailing spaces, keeps at most one blank line in a row and trims the
		 * ends; non-breaking spaces become plain spaces.
		 */
		private String finish() {
			String[] lines = out.toString().split("\n", -1);
			StringBuilder result = new StringBuilder(out.length());
			int blank = 0;
			for (String l : lines) {
				int end = l.length();
				while (end > 0 && (l.charAt(end - 1) == ' ' || l.charAt(end - 1) == '\t')) {
					end--;
				}
				String trimmed = l.substring(0, end).replace(NBSP, ' ');
				if (trimmed.trim().length() == 0) {
					blank++;
					if (blank > 1 || result.length() == 0) {
						continue;
					}
					result.append('\n');
				} else {
					blank = 0;
					result.append(trimmed).append('\n');
				}
			}
			int len = result.length();
			while (len > 0 && result.charAt(len - 1) == '\n') {
				len--;
			}
			result.setLength(len);
			return result.toString();
		}
	}
}
