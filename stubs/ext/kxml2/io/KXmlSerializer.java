// Stand-in for the XForms-lite engine's repackaged kXML serializer (not served by any registry): hands
// the writing on to the platform's XML serializer (org.xmlpull's factory). Subclasses may override
// startDocument, e.g. to leave out the XML declaration.
package ext.kxml2.io;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.Writer;

public class KXmlSerializer {

	private final XmlSerializer out;

	public KXmlSerializer() {
		try {
			out = XmlPullParserFactory.newInstance().newSerializer();
		} catch (XmlPullParserException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setOutput(Writer writer) throws IOException {
		out.setOutput(writer);
	}

	public void startDocument(String encoding, Boolean standalone) throws IOException {
		out.startDocument(encoding, standalone);
	}

	public void endDocument() throws IOException {
		out.endDocument();
	}

	public void setPrefix(String prefix, String namespace) throws IOException {
		out.setPrefix(prefix, namespace);
	}

	public void startTag(String namespace, String name) throws IOException {
		out.startTag(namespace, name);
	}

	public void attribute(String namespace, String name, String value) throws IOException {
		out.attribute(namespace, name, value);
	}

	public void text(String text) throws IOException {
		out.text(text);
	}

	public void endTag(String namespace, String name) throws IOException {
		out.endTag(namespace, name);
	}

	public void flush() throws IOException {
		out.flush();
	}
}
