// Stand-in for the XForms-lite engine's user-interface callbacks (not served by any registry), in the
// form the app implements (DynamicTemplate). This engine calls setTitle with the form's <title> and
// log with what it could not do; the app's controls call the others.
package com.nokia.xfolite.xforms.dom;

import com.nokia.xfolite.xml.dom.Element;
import com.wu.xfolite.xforms.client.ui.ISelectable;

import java.util.Collection;

public interface UserInterface {

	/** Level 1 is a warning from the engine about the element. */
	void log(int level, String message, Element element);

	void callSerially(Runnable r);

	void callParallel(Runnable r);

	void close();

	void showMessage(String message);

	void showMessage(String message, String level);

	void showSelectOptions(Collection<String> values, String typeSelect, ISelectable target);

	void load(String uri);

	void setTitle(String title);

	String getProperty(String propertyId);
}
