package com.telvelin.accessories;

import java.io.Serializable;

/**
 * One line of the cart: a product at one price tier. offerPrice holds the tier label (such as
 * "10-20 Pcs") and storeId the product's tier list as JSON, which the bag reads back to reprice a
 * changed quantity.
 */
@SuppressWarnings("serial")
public class CartItem implements Serializable {
    public int productId;
    public String name;
    public String image;
    public int quantity;
    public String detail;
    public Double price;
    public Long addedAt;
    public String offerPrice;
    public String storeId;
    public String brand;
    public String model;
    public String color;

    public CartItem(int productId, String name, String image, Integer quantity, String detail, Double price,
                    Long addedAt, String offerPrice, String storeId, String brand, String model, String color) {
        this.productId = productId;
        this.name = name;
        this.image = image;
        this.quantity = quantity;
        this.detail = detail;
        this.price = price;
        this.addedAt = addedAt;
        this.offerPrice = offerPrice;
        this.storeId = storeId;
        this.brand = brand;
        this.model = model;
        this.color = color;
    }
}
