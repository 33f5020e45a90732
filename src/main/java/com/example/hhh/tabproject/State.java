/*
 * Holds a topic, a date and a status string; the class gives setters but no getters.
 */
package com.example.hhh.tabproject;

/**
 * One row of DatabaseHandler.getSelectedReport: topic, date and status.
 */
public class State {

    private String topic, date, status;

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
