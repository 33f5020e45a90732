/*
 * Holds a class record, made of its id, name and flag and its list of ExamNumber entries, with a
 * getter and a setter for each.
 */
package com.example.hhh.tabproject;

import java.util.ArrayList;

class Classes {

    /**
     * These defaults are always replaced, because the only constructor assigns every field.
     */
    private int id = -1;
    private String name = "";
    /**
     * Holds the same list reference that was passed in, so later changes made through the caller's
     * list show up here.
     */
    private ArrayList<ExamNumber> examNumber = null;
    private int flag = -1;


    public Classes(int id, String name, ArrayList<ExamNumber> exams, int flag) {

        this.id = id;
        this.name = name;
        this.examNumber = exams;
        this.flag = flag;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ExamNumber> getExamNumber() {
        return examNumber;
    }

    public void setExamNumber(ArrayList<ExamNumber> examNumber) {
        this.examNumber = examNumber;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
