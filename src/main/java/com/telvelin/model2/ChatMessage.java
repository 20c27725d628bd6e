package com.telvelin.model2;

/**
 * One entry of a complaint's conversation: when it was written, who wrote it (feedback: CUSTOMER
 * or EXECUTIVE), its text (issue), its id and the complaint status it carries.
 */
public class ChatMessage {

    private String date;
    private String feedback;
    private String issue;
    private String id;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
