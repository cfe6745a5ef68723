/*
 * Holds the product type tabs in products with an int version, both filled through setters; until
 * they are set, version is 0 and products is null.
 */
package com.quarafen.model;

import java.util.List;

/**
 * Product types config with its version.
 */
public class ProductsMap_Bean {
	private int version;
	private List<Products_Bean> products;
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public List<Products_Bean> getProducts() {
		return products;
	}
	public void setProducts(List<Products_Bean> products) {
		this.products = products;
	}
}
