package com.telvelin.model2;

import java.util.ArrayList;

/**
 * One group of the dashboard's service menu: its title, its service tiles, a type, a date and
 * the group's tag (an empty tag hides the group's "new" badge). Stored with Gson, so the fields
 * stay plain.
 */
public class MenuItem2 {

    private String title;
    private ArrayList<ServiceItem2> subMenus;
    private String type;
    private String date;
    private String newTag;

    public MenuItem2(String title, ArrayList<ServiceItem2> subMenus, String type, String date, String newTag) {
        this.title = title;
        this.subMenus = subMenus;
        this.type = type;
        this.date = date;
        this.newTag = newTag;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ServiceItem2> getSubMenus() {
        return subMenus;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getNewTag() {
        return newTag;
    }
}
