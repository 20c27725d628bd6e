package com.telvelin.model2;

/**
 * One state (circle) from the server's "circle" list. The state's name is read as getName by
 * the pickers and stored as state_name by the loaders, so both names set the one field.
 */
public class CircleInfo {
    private String stateId;
    private String code;
    private String name;
    private String stateCode;
    private String status;
    private String circle;

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateName(String stateName) {
        this.name = stateName;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }
}
