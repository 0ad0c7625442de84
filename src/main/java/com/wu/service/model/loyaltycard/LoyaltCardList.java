/*
 * Keeps a single process-wide list of LoyaltyCard entries through a private constructor and
 * getInstance, plus a boolean flag that starts true and changes only through setFlag.
 */
package com.wu.service.model.loyaltycard;

import java.util.ArrayList;

public class LoyaltCardList extends ArrayList<LoyaltyCard>{

	private static final long serialVersionUID = 4539779975565667713L;
	private static final LoyaltCardList INSTANCE = new LoyaltCardList();
	private boolean isFlag = true;
	
	public static LoyaltCardList getInstance() {
		return INSTANCE;
	}
	
	private LoyaltCardList(){
	}

	/**
	 * @param isFlag the isFlag to set
	 */
	public void setFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}

	/**
	 * @return the isFlag
	 */
	public boolean isFlag() {
		return isFlag;
	}
}
