/*
 * Runs the question sync that MainActivity starts against a local HttpServer, which listens on the
 * loopback address at the port and path given by R.string.sync_url. The worker thread is waited
 * for by polling loops that sleep and then idle the main looper, after which the database and
 * toasts are checked. freshDatabase resets DatabaseHelper's static instance by reflection so
 * getInstance builds a new helper, and PracticeAndExamTest uses it too. stopServer frees the port
 * after each test so the next test can bind it again.
 */
package com.valtedor.verpleegkundigrekenen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * The question-bank sync that MainActivity starts, against a server on the setting's address.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private HttpServer server;
    private DatabaseHelper db;

    @Before
    public void freshDatabase() throws Exception {
        db = freshDatabase(RuntimeEnvironment.getApplication());
    }

    /** DatabaseHelper keeps its instance in a static field; each test starts on its own file. */
    static DatabaseHelper freshDatabase(Context context) throws Exception {
        // The field name must match the one declared in DatabaseHelper; if it is renamed this
        // throws NoSuchFieldException.
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the target object is null.
        instance.set(null, null);
        return DatabaseHelper.getInstance(context);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void startFillsTheQuestionBankFromTheServer() throws Exception {
        serve(Files.readAllBytes(Paths.get("stubs/server/questions.json")));
        Robolectric.setupActivity(MainActivity.class);
        // Polls for up to 400 × 25 ms, about 10 seconds, until category 6 has rows.
        for (int i = 0; i < 400 && db.getQuestions(6).isEmpty(); i++) {
            Thread.sleep(25);
        }
        // The extra wait gives the worker time to post its result; idling then runs the posted
        // callback, so a failure toast would already be showing.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        for (int category = 1; category <= 6; category++) {
            assertTrue(db.getQuestions(category).size() >= 3);
        }
        // Relies on the content of stubs/server/questions.json and on the order in which
        // getQuestions returns rows.
        assertEquals("16", db.getQuestions(1).get(0).getAnswer1());
        assertEquals("40", db.getQuestions(1).get(0).getAnswer2());
        // A successful sync shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedSyncTellsTheUserAndKeepsEarlierQuestions() throws Exception {
        // Stored before both failing syncs; it must still be there after them.
        QuestionsData earlier = new QuestionsData();
        earlier.setId(7);
        earlier.setCategoryId(3);
        earlier.setQuestion("Vraag");
        earlier.setAnswer1("5");
        earlier.setAnswer2("");
        ArrayList<QuestionsData> list = new ArrayList<QuestionsData>();
        list.add(earlier);
        db.insertQuestions(list);

        // No server at all.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("De vragen konden niet worden bijgewerkt", waitForToast());

        // A server whose body SyncParser cannot read.
        ShadowToast.reset();
        // The parser returns an empty list for text that is not JSON, so parsed stays false.
        serve("geen json".getBytes("UTF-8"));
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("De vragen konden niet worden bijgewerkt", waitForToast());
        assertEquals(1, db.getQuestions(3).size());
    }

    @Test
    public void parserRules() {
        SyncParser parser = new SyncParser();
        ArrayList<SyncData> data = parser.getData(
                "[{\"questions\": []}, {\"questions\": [{\"id\": 1, \"category_id\": 2, \"question\": \"q\", \"answer\": \"3\"}]}]");
        // Both entries are kept; an empty question list comes back as null rather than as an empty
        // list.
        assertEquals(2, data.size());
        assertNull(data.get(0).getQuestions());
        assertEquals("3", data.get(1).getQuestions().get(0).getAnswer1());
        // The "answer" key fills answer1, and answer2 is "" when no second answer is given.
        assertEquals("", data.get(1).getQuestions().get(0).getAnswer2());
        assertTrue(parser.getData("geen json").isEmpty());
    }

    private void serve(final byte[] body) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.sync_url));
        // Binds to the loopback address on the URL's port, so this only works when sync_url points
        // at a local port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        // Only the URL's path is handled, and every request gets a 200 with the given body.
        server.createContext(url.getPath(), exchange -> {
            // The body length is sent as the content length, so the client reads exactly these
            // bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static String waitForToast() throws InterruptedException {
        // Waits up to about 10 seconds, idling the main looper each round so the callback the
        // worker posted can run and show its toast.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
