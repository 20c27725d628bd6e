/*
 * Product is a serializable model for one catalogue entry, mostly string fields exposed through
 * getters and setters. A second level of Products in packs describes each pack variant.
 * ProductAdapter reads the name, brand, rating text, image file name, position and packs to fill a
 * list row, and SuggestedPriceAdapter reads packType, pieces and price to show one pack per row.
 * Some fields are public and are read directly, for example position, alongside their accessors.
 */
package com.telvelin.accessories;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {

    /**
     * Each element is a pack variant whose packType, pieces and price the adapters print. The list
     * starts empty, so getPacks is non-null until setPacks stores another reference. That
     * reference is kept as given, so the list is shared with the caller.
     */
    public List<Product> packs=new ArrayList<>();

    public String getBrand() {
        return brand;
    }

    public void setPosition(int position) {
        this.position=position;
    }

    private String category;
    private String subtitle;
    /**
     * Prices are kept as text and concatenated into labels as-is, so any currency or decimal
     * formatting must already be in the string.
     */
    private String mrp;
    private String price;
    /**
     * ProductAdapter parses this with Float.valueOf on every bind, so it must hold a numeric
     * string such as "4.5". Null or non-numeric text makes that bind throw.
     */
    private String ratingText;
    private String details;
    private String brand;
    private String packType;
    private String code;
    private String pieces;


    public void setBrand(String brand) {
        this.brand = brand;
    }


    public void setPacks(List<Product> packs) {
        this.packs = packs;
    }

    public String weight;



public void setSku(String sku)
{

}
    public void setCode(String code) {
        this.code = code;
    }

    public Long numberValue;

    public String getPackType() {
        return packType;
    }


    public Double priceValue;

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setBarcode(String barcode)
{

}

    public String getCategory() {
        return category;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMrp() {
        return mrp;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getName() {

        return name;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }
    public String getPrice() {
        return price;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getRatingText() {
        return ratingText;
    }

    public void setHsn(String hsn)
{

}

    public String getPieces() {
        return pieces;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getDetails() {
        return details;
    }
    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }
    public void setVendor(String vendor) {
    }

    public void setSeller(String seller) {
    }

    public void setPieces(String pieces) {
        this.pieces = pieces;
    }

    public void setNote(String note) {
    }

    public void setUnit(String unit) {
    }

    public void setDetails(String details) {
        this.details = details;
    }
    /**
     * This is a file name relative to the image path, appended after the stored domain plus
     * "/images/products/".
     */
    public String imageUrl;
    public String name;
/**
 * ProductAdapter reads this field directly and passes it to CartStore.update on each bind.
 */
public int position;

    public String getWeight() {
        return weight;
    }

    public String getCode() {
        return code;
    }

    public List<Product> getPacks() {
        return packs;
    }

    public int getPosition() {
        return position;
    }

    public String getImageUrl() {

        return imageUrl;
    }
}
