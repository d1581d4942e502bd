/*
 * Root of an XStream-parsed product reply: the route element maps to this class, and its products
 * element wraps the list of TourProductEntry.
 */
package com.quarevel.entry.xmlModel;

import com.quarevel.entry.TourProductEntry;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("route")
public class TourProductResponse {
	
	
	@XStreamAlias("products")
	private List<TourProductEntry>	products;

	public List<TourProductEntry> getProducts() {
		return products;
	}

	public void setProducts(List<TourProductEntry> products) {
		this.products = products;
	}
	
	
	
}
