package com.telvelin.model2;

/** One holiday: its date, description and the zone it applies to (empty for all zones). */
public class HistoryItem {
    private String date;
    private String description;
    private String zone;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
