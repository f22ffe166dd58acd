/*
 * Stores quiz questions and exam results in a local SQLite database with three tables: questions,
 * exam and exam_answers. Questions are bulk-loaded in one transaction and read back by category,
 * either all of them or two picked at random. An exam is recorded as one exam row, whose returned
 * id is stored as exam_id in one exam_answers row per answered question. getResults then joins
 * those answers back to their questions in insertion order. getInstance hands out one shared
 * helper built on the application context.
 */
package com.valtedor.verpleegkundigrekenen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vrekenen";

    /**
     * Filled lazily by getInstance and kept in this static field, so later calls return the same
     * helper; the public constructor can still create separate instances.
     */
    private static DatabaseHelper sInstance = null;

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * file is opened.
     */
    private static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance(Context ctx) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return sInstance;
    }

    // Table definitions
    private static final String CREATE_TABLE_QUESTIONS= "CREATE TABLE IF NOT EXISTS questions ( id INTEGER PRIMARY KEY, category_id INTEGER, question TEXT, answer1 TEXT, answer2 TEXT)";
    private static final String CREATE_TABLE_EXAM= "CREATE TABLE IF NOT EXISTS exam ( id INTEGER PRIMARY KEY, score INTEGER)";
    /**
     * exam_id and question_id refer to exam.id and questions.id by value only; no foreign key
     * constraint is declared.
     */
    private static final String CREATE_TABLE_EXAM_ANSWERS= "CREATE TABLE IF NOT EXISTS " +
            "exam_answers ( id INTEGER PRIMARY KEY, exam_id INTEGER, question_id INTEGER, " +
            "my_answer1 TEXT, my_answer2 TEXT)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS in each statement lets onUpgrade call this again on a database that still
        // holds the exam tables without an error.
        db.execSQL(CREATE_TABLE_QUESTIONS);
        db.execSQL(CREATE_TABLE_EXAM);
        db.execSQL(CREATE_TABLE_EXAM_ANSWERS);
    }

    @Override
    // Upgrading database
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

        // Only questions is dropped, so exam and exam_answers rows survive an upgrade while the
        // questions table stays empty until insertQuestions runs again.
        db.execSQL("DROP TABLE IF EXISTS questions");
        onCreate(db);
    }

    /**
     * Writes every item through one precompiled statement inside a single transaction. INSERT OR
     * REPLACE keyed on id means an item whose id already exists overwrites that row, so loading
     * the same list twice leaves one copy of each question.
     */
    public void insertQuestions(ArrayList<QuestionsData> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        String insert = "INSERT OR REPLACE INTO questions (id, category_id, question, " +
                "answer1, answer2) VALUES (?,?,?,?,?);";
        SQLiteStatement statement = db.compileStatement(insert);
        try {
            db.beginTransaction();

            for(int i=0; i<list.size(); i++) {
                // Bindings are reset before each row; bindString throws IllegalArgumentException
                // on null, so every question and answer text must be non-null.
                statement.clearBindings();

                statement.bindLong(1, list.get(i).getId());
                statement.bindLong(2, list.get(i).getCategoryId());
                statement.bindString(3, list.get(i).getQuestion());
                statement.bindString(4, list.get(i).getAnswer1());
                statement.bindString(5, list.get(i).getAnswer2());

                statement.execute(); // execute the insert statement
            }
            db.setTransactionSuccessful(); // if code reached here, no exception was thrown, the transaction was good, the database will
            // be updated
        } catch (SQLException se) { // if something went wrong, catch the exception
            // setTransactionSuccessful is skipped on this path, so endTransaction in the finally
            // block rolls back every row of the batch while the method returns normally.
            return;
        } finally {
            db.endTransaction(); // if something went wrong this method will roll back previous inserts..
            // Closed only after the transaction has ended, on both the success and failure paths.
            statement.close();
        }

    }

    /**
     * Returns every question of the category in the order SQLite yields them, or an empty list
     * when none match. category_id is an int, so the concatenated SQL only ever contains a number
     * there.
     */
    public ArrayList<QuestionsData> getQuestions(int category_id) {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<QuestionsData> allQuestions = new ArrayList<QuestionsData>();

        String selectQuery = "SELECT * FROM questions WHERE category_id = "+category_id;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // getCount() > 0 guards moveToFirst, so with no rows the loop is skipped and the empty
        // list is returned.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                QuestionsData questionsData = new QuestionsData();
                // SELECT * returns every column created by CREATE_TABLE_QUESTIONS, so each name
                // looked up here is present.
                questionsData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                questionsData.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                questionsData.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                questionsData.setAnswer1(cursor.getString(cursor.getColumnIndex("answer1")));
                questionsData.setAnswer2(cursor.getString(cursor.getColumnIndex("answer2")));
                allQuestions.add(questionsData);
                cursor.moveToNext();
            }
        }

        if(cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }

        return allQuestions;
    }

    /**
     * Same mapping as getQuestions, but ORDER BY RANDOM() LIMIT 2 returns at most two distinct
     * rows in random order; a category with one question yields a list of one.
     */
    public ArrayList<QuestionsData> getQuestionsLimit(int category_id) {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<QuestionsData> allQuestions = new ArrayList<QuestionsData>();

        String selectQuery = "SELECT * FROM questions WHERE category_id = "+category_id+" ORDER BY RANDOM() LIMIT 2";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                QuestionsData questionsData = new QuestionsData();
                questionsData.setId(cursor.getInt(cursor.getColumnIndex("id")));
                questionsData.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                questionsData.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                questionsData.setAnswer1(cursor.getString(cursor.getColumnIndex("answer1")));
                questionsData.setAnswer2(cursor.getString(cursor.getColumnIndex("answer2")));
                allQuestions.add(questionsData);
                cursor.moveToNext();
            }
        }

        if(cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }

        return allQuestions;
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; that id is what
     * exam_answers.exam_id must hold for getResults to find the answers.
     */
    public long insertExam(ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();

        long id = db.insert("exam", null, values);
        return id;
    }

    /**
     * The ContentValues keys must be exam_answers column names; the result is the new row id or -1
     * on failure.
     */
    public long insertExamQuestions(ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();

        long id = db.insert("exam_answers", null, values);
        return id;
    }

    /**
     * LEFT JOIN keeps an answer even when its question_id has no questions row, for example after
     * onUpgrade emptied that table; question and the correct answers then read as null and
     * category_id as 0. ORDER BY e.id returns the answers in insertion order. The id of each
     * returned item is never set.
     */
    public ArrayList<QuestionsData> getResults(int exam_id) {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<QuestionsData> allQuestions = new ArrayList<QuestionsData>();

        String selectQuery = "SELECT e.my_answer1, e.my_answer2, q.answer1, q.answer2, q.question, q.category_id FROM exam_answers AS e LEFT JOIN questions as q ON q.id = e.question_id WHERE e.exam_id = "+exam_id+" ORDER BY e.id";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                QuestionsData questionsData = new QuestionsData();
                questionsData.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                questionsData.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                questionsData.setAnswer1(cursor.getString(cursor.getColumnIndex("answer1")));
                questionsData.setAnswer2(cursor.getString(cursor.getColumnIndex("answer2")));
                questionsData.setMyAnswer1(cursor.getString(cursor.getColumnIndex("my_answer1")));
                questionsData.setMyAnswer2(cursor.getString(cursor.getColumnIndex("my_answer2")));
                allQuestions.add(questionsData);
                cursor.moveToNext();
            }
        }

        if(cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }

        return allQuestions;
    }

}
