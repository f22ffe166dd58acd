/*
 * Builds the app's main screen around a navigation drawer and keeps its question bank up to date.
 * onCreate creates the shared BillingProcessor, ties the drawer toggle and the NavigationView
 * listener to this activity, and on a first start only shows the home screen and starts a sync.
 * onNavigationItemSelected maps the tapped drawer item to a new fragment and hands it, with the
 * item's title, to showScreen. syncQuestions downloads and parses on a worker thread, then passes
 * the outcome through runOnUiThread to OnSuccessfulParseListener, which shows a toast only when
 * the sync failed.
 */
package com.valtedor.verpleegkundigrekenen;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.valtedor.verpleegkundigrekenen.interfaces.OnSuccessfulParseListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Start of the app: shows FragmentHome, lets the user pick each screen from the navigation
 * drawer, and syncs the question bank from the server named by R.string.sync_url.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnSuccessfulParseListener {

    /**
     * The purchases "ads" and "exams" that the screens check.
     */
    public static BillingProcessor bp;

    /**
     * Kept so onNavigationItemSelected can close the drawer after a screen is chosen.
     */
    private DrawerLayout drawer;
    /**
     * Kept so onOptionsItemSelected can pass the Up tap to the toggle, which opens or closes the
     * drawer.
     */
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bp is static and is replaced on every onCreate, so screens that read MainActivity.bp see
        // the instance from the most recent creation.
        bp = new BillingProcessor();
        setContentView(R.layout.activity_main);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState makes the toggle's icon match the drawer's current open or closed state.
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // savedInstanceState is null only on a first creation; on a recreation the fragment
        // manager restores the shown screen, and without this check each recreation would start
        // another sync thread.
        if (savedInstanceState == null) {
            showScreen(new FragmentHome(), getString(R.string.nav_home));
            syncQuestions();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home tap and returns true; any other item falls through to the
        // default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_procenten: fragment = new FragmentProcenten(); break;
            case R.id.nav_verdunningen: fragment = new FragmentVerdunningen(); break;
            case R.id.nav_verdunnen: fragment = new FragmentVerdunnen(); break;
            case R.id.nav_vloeistoffen: fragment = new FragmentVloeistoffen(); break;
            case R.id.nav_druppelsnelheid: fragment = new FragmentDruppelsnelheid(); break;
            case R.id.nav_zuurstof: fragment = new FragmentZuurstof(); break;
            case R.id.nav_internationaal: fragment = new FragmentInternationaal(); break;
            case R.id.nav_toets: fragment = new ToetsFragment(); break;
            // Covers nav_home and any id not listed above.
            default: fragment = new FragmentHome(); break;
        }
        // The drawer item's title becomes the activity title, which MainActivityTest compares for
        // every item.
        showScreen(fragment, item.getTitle());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showScreen(Fragment fragment, CharSequence title) {
        // replace drops whatever screen was in content_frame; commit runs later on the main
        // looper, which is why the tests idle it after each navigation.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        setTitle(title);
    }

    /**
     * Downloads the question bank off the main thread, stores every question it holds, and
     * reports back on the main thread. Questions stored earlier stay when the sync fails.
     */
    private void syncQuestions() {
        // The URL and the helper are read before the thread starts, so the worker uses only these
        // final locals.
        final String url = getString(R.string.sync_url);
        final DatabaseHelper db = DatabaseHelper.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean parsed = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        // With the "\A" delimiter the whole stream is a single token; an empty
                        // body has no token, so the parser gets "".
                        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                        ArrayList<SyncData> allSyncData = new SyncParser().getData(scanner.hasNext() ? scanner.next() : "");
                        for (SyncData syncData : allSyncData) {
                            // Entries whose question list came back null are skipped; the parser
                            // gives null for an empty list.
                            if (syncData.getQuestions() != null) {
                                db.insertQuestions(syncData.getQuestions());
                            }
                        }
                        // Success means the parser returned at least one entry, even if none held
                        // questions: "[{\"questions\": []}]" yields one entry with null questions,
                        // so parsed is true and nothing is inserted.
                        parsed = !allSyncData.isEmpty();
                    } finally {
                        // Runs in finally so the connection is released whether reading and
                        // parsing finished or not.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // The server could not be reached: parsed stays false.
                }
                // parsed is reassigned above, so the anonymous Runnable needs this final copy to
                // capture.
                final boolean result = parsed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Called on the main thread, where the Toast may be shown.
                        OnSuccessfulParseListener(result);
                    }
                });
            }
        }).start();
    }

    @Override
    public void OnSuccessfulParseListener(boolean parse) {
        // A successful sync stays silent; SyncTest checks that no toast appears.
        if (!parse) {
            Toast.makeText(this, R.string.sync_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
