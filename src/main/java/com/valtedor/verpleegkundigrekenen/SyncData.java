/*
 * Carries one parsed list of questions; SyncParser leaves it null when an entry's questions array
 * is empty.
 */
package com.valtedor.verpleegkundigrekenen;

import java.util.ArrayList;

public class SyncData {

    private ArrayList<QuestionsData> questions;

    public void setQuestions(ArrayList<QuestionsData> questions){
        this.questions = questions;
    }

    public ArrayList<QuestionsData> getQuestions(){
        return questions;
    }
}
