// Stand-in for the XForms-lite engine's repackaged XML pull parser exception (not served by any
// registry): the platform's org.xmlpull exception under the package the engine's callers import.
package ext.xmlpull.v1;

public class XmlPullParserException extends org.xmlpull.v1.XmlPullParserException {

	public XmlPullParserException(String message) {
		super(message);
	}

	public XmlPullParserException(org.xmlpull.v1.XmlPullParserException cause) {
		super(cause.getMessage(), null, cause);
	}
}
