// Stand-in for the XForms-lite engine's multipart/form-data submission serializer (not served by any registry):
// registered with the form under its media type; the app writes the form data out itself.
package com.nokia.xfolite.xforms.submission;

public class MultipartFormDataSerializer implements SubmissionSerializer {

	public String getMimeType() {
		return "multipart/form-data";
	}
}
