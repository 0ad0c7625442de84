/*
 * A single shared Receiver list, created once when the class loads, that also carries a boolean
 * flag which starts true until setFlag changes it.
 */
package com.wu.service.reciever.ui;

import java.util.ArrayList;

public class ReceiverAndBillersList extends ArrayList<Receiver> {

    private static final long serialVersionUID = 4229272958885353208L;

    private static final ReceiverAndBillersList INSTANCE = new ReceiverAndBillersList();
    
    private boolean isFlag = true;

    public static ReceiverAndBillersList getInstance() {
        return INSTANCE;
    }

	public void setFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}

	public boolean isFlag() {
		return isFlag;
	}

}
