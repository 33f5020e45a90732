/*
 * Immutable value holding a subject's display name, id and icon flag; only name and flag can be
 * read back, since id has no getter.
 */
package com.example.hhh.tabproject;

/**
 * One subject row under a class in the revision tab: its name, its running id and its icon.
 */
class ExamNumber {

    private String name;
    private int id;
    private int flag;

    public ExamNumber(String name, int id, int flag) {
        this.name = name;
        this.id = id;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }
}
