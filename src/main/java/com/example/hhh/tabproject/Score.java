/*
 * Holds one exam result as public string fields plus an integer _id; it is built with or without
 * an id, and read or changed through getters and setters.
 */
package com.example.hhh.tabproject;

public class Score {
    /**
     * Stays 0 when the constructor without an id is used, until set_id assigns one.
     */
    public int _id;
    /**
     * examYear holds the exam label that ResultsActivity passes, such as "KCPE " + EXAM_YEAR or
     * "Revision " + EXAMNUMBER. year is a separate field that no constructor sets.
     */
    public String date, percentage_score, time_started, time_taken, grade, remarks, subject, year, examYear;

    /**
     * Leaves every field at its default: null strings and _id 0.
     */
    public Score(){

    }

    public Score(int id, String date, String subject, String examYear, String percentage_score, String time_started, String time_taken, String grade, String remarks){

        this._id = id;
        this.date = date;
        this.subject = subject;
        this.examYear = examYear;
        this.percentage_score = percentage_score;
        this.time_started = time_started;
        this.time_taken = time_taken;
        this.grade = grade;
        this.remarks = remarks;

    }

    /**
     * Argument order differs from the field declaration order. Callers must pass date, subject,
     * label, score, start time, time taken, grade and remarks in that order, because all are
     * strings and a swap still compiles.
     */
    public Score(String date, String subject, String examYear, String percentage_score, String time_started, String time_taken, String grade, String remarks){

        this.date = date;
        this.subject = subject;
        this.examYear = examYear;
        this.percentage_score = percentage_score;
        this.time_started = time_started;
        this.time_taken = time_taken;
        this.grade = grade;
        this.remarks = remarks;
    }

    /**
     * Getter and the setter functions
     */
    public int get_id() {
        return _id;
    }

    public String getDate() {
        return date;
    }

    public String getExamYear() {
        return examYear;
    }

    public String getGrade() {
        return grade;
    }

    public String getPercentage_score() {
        return percentage_score;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSubject() {
        return subject;
    }

    public String getTimeStarted() {
        return time_started;
    }

    public String getTimeTaken() {
        return time_taken;
    }

    /**
     * Returns null unless setYear was called, since neither constructor fills year.
     */
    public String getYear() {
        return year;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExamYear(String examYear) {
        this.examYear = examYear;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setPercentage_score(String percentage_score) {
        this.percentage_score = percentage_score;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTimeStarted(String time_started) {
        this.time_started = time_started;
    }

    public void setTimeTaken(String time_taken) {
        this.time_taken = time_taken;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
