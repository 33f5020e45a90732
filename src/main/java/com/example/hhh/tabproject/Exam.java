/*
 * Holds one question as a plain mutable record: setters fill it from a row, and the exam, results
 * and review screens read the question text, four choices, answer letter, explanation and the
 * pupil's selection back through the getters. question_id, question_no, question_year and category
 * have setters but no getters, so nothing outside this class can read them.
 */
package com.example.hhh.tabproject;

/**
 * One KCPE question row, with the option the pupil selected: 0 for none, 1 to 4 for A to D.
 */
public class Exam {

    /**
     * selectedOption starts at 0 by int default, so a newly built row counts as unanswered until
     * setSelectedOption is called.
     */
    private int question_id, question_no, selectedOption;
    private String question_year, question, choice1, choice2, choice3, choice4, category, answer, explanation;

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setQuestion_no(int question_no) {
        this.question_no = question_no;
    }

    public void setQuestion_year(String question_year) {
        this.question_year = question_year;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getChoice1() {
        return choice1;
    }

    public void setChoice1(String choice1) {
        this.choice1 = choice1;
    }

    public String getChoice2() {
        return choice2;
    }

    public void setChoice2(String choice2) {
        this.choice2 = choice2;
    }

    public String getChoice3() {
        return choice3;
    }

    public void setChoice3(String choice3) {
        this.choice3 = choice3;
    }

    public String getChoice4() {
        return choice4;
    }

    public void setChoice4(String choice4) {
        this.choice4 = choice4;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The correct answer's letter, "A" to "D".
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * Stored as given; the test helper builds it as a one-letter substring of "ABCD".
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    /**
     * Takes the value as given; nothing here keeps it within 0 to 4.
     */
    public void setSelectedOption(int selectedOption) {
        this.selectedOption = selectedOption;
    }

    /**
     * The explanation of the correct answer, as HTML.
     */
    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}
