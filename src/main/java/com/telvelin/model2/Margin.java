package com.telvelin.model2;

/**
 * One margin row (user_margin_type) or variable row (variable): its id, name, owner, notes, status
 * and the number of services it covers. The name the adapters show as "name" is the owner.
 */
public class Margin {

    private String id;
    private String marginName;
    private String parent;
    private String notes;
    private String status;
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarginName() {
        return marginName;
    }

    public void setMarginName(String marginName) {
        this.marginName = marginName;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getName() {
        return parent;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
