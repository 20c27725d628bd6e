/*
 * Describes one service entry, with its id, name, description, icon URL, link and tag, as strings
 * with getters and setters. Only the set... methods write to the fields.
 */
package com.telvelin.model2;

public class ServiceDetails{

    private String serviceId;

    private String serviceName;

    private String description;

    /**
     * The icon is held as a URL string. Nothing here loads or checks it.
     */
    private String iconUrl;

    private String link;

    private String tag;


    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Setters assign the argument as given, so an empty string and null are both stored without
     * complaint.
     */
    public void setIconUrl(String serviceIcon) {
        iconUrl = serviceIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String serviceDescription) {
        description = serviceDescription;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String service) {
        serviceName = service;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String linkUrl) {
        this.link = linkUrl;
    }

    public String getTag() {
        return tag;
    }

    public void clearTag(String tag) {
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void clearServiceName(String serviceName) { }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
