/*
 * Adds an exam number and a class number to the inherited question fields; both can only be
 * written, since the class gives no getters.
 */
package com.example.hhh.tabproject;

/**
 * One class revision question row: a KCPE question row that also carries its exam number and
 * class.
 */
public class ExamOthers extends Exam {

    private String examNumber;
    private int classNumber;

    public void setExamNumber(String examNumber) {
        this.examNumber = examNumber;
    }

    public void setClassNumber(int classNumber) {
        this.classNumber = classNumber;
    }
}
