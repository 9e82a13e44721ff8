// Stand-in for an Exchange server: a small EWS (SOAP over HTTP) server for tests and manual runs
// of the app. It is not part of the app and uses only the JDK. This file: XML helpers.
package ewsserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** XML reading and writing helpers of the stand-in Exchange server. */
final class Xml
{
	static final String TYPES = "http://schemas.microsoft.com/exchange/services/2006/types";
	static final String MESSAGES = "http://schemas.microsoft.com/exchange/services/2006/messages";

	private Xml()
	{
	}

	static Document parse(byte[] data) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
	}

	static String name(Node node)
	{
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/** Element children of a node. */
	static List<Element> children(Node parent)
	{
		List<Element> list = new ArrayList<Element>();
		if (parent == null)
		{
			return list;
		}
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			if (nodes.item(i) instanceof Element)
			{
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	/** The first element child with this local name, or null. */
	static Element child(Node parent, String localName)
	{
		for (Element e : children(parent))
		{
			if (name(e).equals(localName))
			{
				return e;
			}
		}
		return null;
	}

	/** All descendant elements with this local name, in document order. */
	static List<Element> descendants(Node parent, String localName)
	{
		List<Element> list = new ArrayList<Element>();
		if (parent == null)
		{
			return list;
		}
		for (Element e : children(parent))
		{
			if (name(e).equals(localName))
			{
				list.add(e);
			}
			list.addAll(descendants(e, localName));
		}
		return list;
	}

	static String text(Node parent, String localName)
	{
		Element e = child(parent, localName);
		return e == null ? null : e.getTextContent();
	}

	static String attr(Element e, String name)
	{
		if (e == null || !e.hasAttribute(name))
		{
			return null;
		}
		return e.getAttribute(name);
	}

	static String esc(String value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Writes an element again in the types namespace prefix "t:", without namespace declarations. */
	static String write(Element e)
	{
		StringBuilder sb = new StringBuilder();
		write(e, sb);
		return sb.toString();
	}

	private static void write(Element e, StringBuilder sb)
	{
		sb.append("<t:").append(name(e));
		NamedNodeMap attributes = e.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Attr a = (Attr) attributes.item(i);
			String an = a.getName();
			if (an.equals("xmlns") || an.startsWith("xmlns:"))
			{
				continue;
			}
			sb.append(' ').append(a.getLocalName() != null ? a.getLocalName() : an).append("=\"").append(esc(a.getValue())).append('"');
		}
		sb.append('>');
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node n = nodes.item(i);
			if (n instanceof Element)
			{
				write((Element) n, sb);
			}
			else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				sb.append(esc(n.getNodeValue()));
			}
		}
		sb.append("</t:").append(name(e)).append('>');
	}

	static String element(String localName, String text)
	{
		return "<t:" + localName + ">" + esc(text) + "</t:" + localName + ">";
	}

	static String utc(long millis)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	static long parseUtc(String text)
	{
		if (text == null)
		{
			return 0;
		}
		try
		{
			String value = text.trim();
			if (value.length() >= 19)
			{
				// drops fractions and zone suffixes; the app always writes UTC
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				return format.parse(value.substring(0, 19)).getTime();
			}
		}
		catch (Exception e)
		{
			// not a date
		}
		return 0;
	}

	/** Removes HTML tags and decodes the common entities, for a text body. */
	static String htmlToText(String html)
	{
		if (html == null)
		{
			return "";
		}
		String text = html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("(?i)</p>", "\n").replaceAll("<[^>]*>", "");
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}

	static byte[] bytes(String text)
	{
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
