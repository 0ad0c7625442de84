package com.wu.msgprocessor;

import android.app.Activity;

import java.io.InputStream;

import org.w3c.dom.Node;

/**
 * Runs the scripts of a message's preprocess element (forms and dialogs) one after the
 * other, in document order, before the message itself is handled. Each task gets the
 * stream the previous one returned. The tasks wait for the user, so this runs off the
 * UI thread.
 */
public class MessagePreProcessor {

	private final Activity context_;
	private final Node preprocessNode_;

	public MessagePreProcessor(Activity context, Node preprocessNode) {
		context_ = context;
		preprocessNode_ = preprocessNode;
	}

	public InputStream process(InputStream is) {
		for (Node child = preprocessNode_.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Skips text, comment and other non-element nodes between scripts.
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			MessageTask task = MessageTask.taskFromScript(context_, child);
			// A script that yields no task leaves the stream for the next task unchanged.
			if (task != null) {
				is = task.run(is);
			}
		}
		// With no tasks the input stream comes back as given.
		return is;
	}
}
