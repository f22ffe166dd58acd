package com.valtedor.verpleegkundigrekenen;

/**
 * Plain holder for one question of the bank: its id, category, text and the two stored answers,
 * plus the two answers given in an exam (filled by DatabaseHelper.getResults).
 */
public class QuestionsData {

    private int id, category_id;
    private String question, answer1, answer2, my_answer1, my_answer2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int category_id) {
        this.category_id = category_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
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
