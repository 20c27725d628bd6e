package com.telvelin.model2;

import java.io.Serializable;

/**
 * One service tile of the dashboard menu, built from a menu row: title (row "name"), asset id,
 * badge (row "service_tag"; empty hides the badge), name (row "url", the service path such as
 * "recharge/auto" that the service screens read as extra "name"), type (row "type", which the
 * menu dispatches on), icon URL (row "image") and id (row "parent_id", the group id). The whole
 * list travels as an Intent extra, so it is Serializable.
 */
public class ServiceItem2 implements Serializable {

    private String title;
    private String assetId;
    private String badge;
    private String name;
    private String type;
    private String iconUrl;
    private String id;

    public ServiceItem2(String title, String assetId, String badge, String name, String type, String iconUrl, String id) {
        this.title = title;
        this.assetId = assetId;
        this.badge = badge;
        this.name = name;
        this.type = type;
        this.iconUrl = iconUrl;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getBadge() {
        return badge;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }
}
