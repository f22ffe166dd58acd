/*
 * Turns a JSON array response into SyncData objects, one per array element, each holding the
 * questions listed under that element's "questions" key. Parse errors never reach the caller: the
 * returned list is just shorter or empty.
 */
package com.valtedor.verpleegkundigrekenen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncParser {

    public SyncParser() {

    }

    public ArrayList<SyncData> getData(String response) {



        // Returned even on failure, so a response that is not a JSON array gives the caller an
        // empty list rather than null.
        ArrayList<SyncData> alleSyncData = new ArrayList<SyncData>();

        try {

            JSONArray jArray = new JSONArray(response);

            if (jArray != null) {
                try {

                    if (jArray.length() > 0) {


                        for (int i = 0; i < jArray.length(); i++) {

                            SyncData syncData = new SyncData();

                            // getJSONArray throws when "questions" is missing or is not an array;
                            // the inner catch then ends the loop and keeps the entries already
                            // added.
                            JSONArray jsonQuestions = jArray.getJSONObject(i).getJSONArray("questions");
                            if(jsonQuestions!= null && jsonQuestions.length() > 0) {
                                ArrayList<QuestionsData> allQuestions = new ArrayList<QuestionsData>();

                                for (int j = 0; j < jsonQuestions.length();j++){
                                    JSONObject jsonObject = jsonQuestions.getJSONObject(j);
                                    QuestionsData questionsData = new QuestionsData();

                                    // The opt getters give 0 or an empty string for missing keys,
                                    // so a missing answer2 becomes "" and the practice screen then
                                    // hides the minutes field.
                                    questionsData.setId(jsonObject.optInt("id"));
                                    questionsData.setCategoryId(jsonObject.optInt("category_id"));
                                    questionsData.setQuestion(jsonObject.optString("question"));
                                    questionsData.setAnswer1(jsonObject.optString("answer"));
                                    questionsData.setAnswer2(jsonObject.optString("answer2"));

                                    allQuestions.add(questionsData);
                                }
                                syncData.setQuestions(allQuestions);
                            }

                            // An entry whose questions array is empty is still added, with its
                            // question list left null.
                            alleSyncData.add(syncData);



                        }
                    }

                } catch (Exception e) { System.out.println(e);}
            }

        } catch (JSONException e) {
        }
        return alleSyncData;
    }
}
