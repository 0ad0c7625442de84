// Stand-in for the XForms-lite engine's repackaged kXML parser (not served by any registry): hands the
// parsing on to the platform's XML pull parser (org.xmlpull's factory), with namespace processing on.
package ext.kxml2.io;

import ext.xmlpull.v1.XmlPullParserException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.Reader;

public class KXmlParser {

	private final XmlPullParser parser;

	public KXmlParser() {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// Always on here; kXML's own parser defaults to off.
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setInput(Reader reader) throws XmlPullParserException {
		try {
			parser.setInput(reader);
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	/** The platform parser doing the work, read by the engine's Document.parse. */
	public XmlPullParser getPullParser() {
		return parser;
	}
}
