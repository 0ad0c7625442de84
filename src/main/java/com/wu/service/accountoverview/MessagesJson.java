/*
 * Holds a reply's message array and a more flag.
 */
package com.wu.service.accountoverview;

import java.util.List;

public class MessagesJson {
	boolean more;
	public List<MessageJson> message;
}
