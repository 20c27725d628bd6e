package com.telvelin.BulkMargin;

/**
 * One member row of the bulk margin list: the member, its role and its current margin.
 */
public class MarginEntry {

    private String marginName;
    private String role;
    private String currentMargin;
    private String actionState;
    private String mobile;
    private String name;
    private String memberId;

    public String getMarginName() { return marginName; }
    public void setMarginName(String marginName) { this.marginName = marginName; }

    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }

    public String getCurrentMargin() { return currentMargin; }
    public void setCurrentMargin(String currentMargin) { this.currentMargin = currentMargin; }

    public String getActionState() { return actionState; }
    public void setActionState(String actionState) { this.actionState = actionState; }

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
}
