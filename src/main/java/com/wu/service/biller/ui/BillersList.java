/*
 * Keeps one process-wide list of Biller objects: every caller of getInstance shares the same
 * ArrayList and a flag that starts as true.
 */
package com.wu.service.biller.ui;

import java.util.ArrayList;

public class BillersList extends ArrayList<Biller>
{
	private static final BillersList INSTANCE = new BillersList();
	private boolean isFlag = true;

	private BillersList()
	{

	}

	public static BillersList getInstance()
	{
		return INSTANCE;
	}

	private static final long serialVersionUID = 4229272958885353208L;

	public void setFlag(boolean isFlag)
	{
		this.isFlag = isFlag;
	}

	public boolean isFlag()
	{
		return isFlag;
	}
}
