/*
 * A plain, serializable holder of product details. Every field is a public String, including price
 * and quantity, so any numeric handling happens wherever the values are read. The no-argument
 * constructor leaves every field null, and the other constructor copies its ten arguments into the
 * fields of the same name.
 */
package com.telvelin.accessories;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ProductSummary implements Serializable {
	public String name;
	public String brand;
	public String category;
	public String color;
	public String size;
	public String price;
	public String material;
	public String style;
	public String imageUrl;
	public String description;
	public String code;
	public String quantity;
	public ProductSummary() {
	}
	public ProductSummary(String name, String brand, String category,String color,String size,String style,String imageUrl,String description,String code,String quantity) {
		this.name = name;
		this.brand = brand;
		this.category = category;
		this.color=color;
		this.size=size;
		price=price;
		material=material;
		this.style=style;
		this.imageUrl=imageUrl;
		this.description=description;
		this.code=code;
		this.quantity=quantity;
	}
}
