// Stand-in for the XForms-lite engine's submission serializers (not served by any registry): the form
// keeps one per media type it can send its data as.
package com.nokia.xfolite.xforms.submission;

public interface SubmissionSerializer {

	String getMimeType();
}
