/*
 * Plain holder for one exam_answers row: its id, the exam and question it belongs to, and the two
 * answers given.
 */
package com.valtedor.verpleegkundigrekenen;

public class ExamQuestionsData {

    /**
     * Fields stay 0 and null until their setters are called.
     */
    private int id, exam_id, question_id;
    private String my_answer1, my_answer2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExamId() {
        return exam_id;
    }

    public void setExamId(int exam_id) {
        this.exam_id = exam_id;
    }

    public int getQuestionId() {
        return question_id;
    }

    public void setQuestionId(int question_id) {
        this.question_id = question_id;
    }

    public String getMyAnswer1() {
        return my_answer1;
    }

    public void setMyAnswer1(String my_answer1) {
        this.my_answer1 = my_answer1;
    }

    public String getMyAnswer2() {
        return my_answer2;
    }

    public void setMyAnswer2(String my_answer2) {
        this.my_answer2 = my_answer2;
    }

}
