/*
 * Holds one node of the package tree: a title, a subtitle and a description, plus two child lists
 * of the same type. CategoryAdapter reads the subItems list.
 */
package com.telvelin.Packages;

import java.util.ArrayList;

public class PackageItem {
    private String title;
    private String subtitle;
    private String description;
    ArrayList<PackageItem> children;
    ArrayList<PackageItem> subItems;
    /**
     * Both lists are stored as passed, so later changes to them show through the getters.
     */
    public PackageItem(String title, String subtitle,String itemdescription, ArrayList<PackageItem> child, ArrayList<PackageItem> subItem) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = itemdescription;
        this.children = child;
        this.subItems= subItem;
    }
    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
    public ArrayList<PackageItem> getChildren(){
        return children;
    }

    public ArrayList<PackageItem> getSubItems() {
        return subItems;
    }
    public String getDescription() {
        return description;
    }
}
