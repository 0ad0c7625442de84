// Stand-in for the XForms-lite engine's application/xml submission serializer (not served by any registry):
// registered with the form under its media type; the app writes the form data out itself.
package com.nokia.xfolite.xforms.submission;

public class XFormsXMLSerializer implements SubmissionSerializer {

	public String getMimeType() {
		return "application/xml";
	}
}
