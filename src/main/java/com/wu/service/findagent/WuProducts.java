/*
 * Wraps the list of products, each a Name, offered at one agent location.
 */
package com.wu.service.findagent;

import java.util.List;

public class WuProducts {
	private List<com.wu.model.Name> wu_product;

	public List<com.wu.model.Name> getWu_product() {
		return wu_product;
	}

	public void setWu_product(List<com.wu.model.Name> wu_product) {
		this.wu_product = wu_product;
	}
}
