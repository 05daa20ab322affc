/*
 * Shared base for the screen tests: each test gets a fresh ShopServer on loopback, and every plain
 * HTTP request of the app goes to it through the JVM proxy properties. Static helpers start
 * activities, follow the intent an activity started last, read and fill dialogs, read list rows
 * and search. The waiting helpers poll through until(), which runs the main looper and also sleeps
 * in real time so that network threads can answer. chooseShop() and login() chain these helpers
 * the way a user moves from Home to Login.
 */
package com.priritor.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.priritor.reseller.app.AppController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** Starts the stand-in shop server for each test and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ShopTestBase {
    /**
     * Made anew for each test, so changes a test makes to the tables never reach the next test.
     */
    ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reads.
        server = new ShopServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // HTTP clients that honour these standard properties, such as HttpURLConnection, send
        // every request to this port whatever host the URL names; ShopServer uses the path and the
        // Host header.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 100 times; each pass advances the main looper by 50 ms and then sleeps 50 ms of
     * real time, so a condition gets about 5 seconds before the AssertionError naming it.
     */
    static void until(String what, BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("waited in vain for " + what);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The activity that {@code from} started last, now running. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(screen.getName()));
        // Runs the screen with the very intent that was started, so its extras are kept.
        return start(screen, intent);
    }

    static SharedPreferences prefs() {
        // chooseShop() and login() poll the keys id_toko and noReg in this file to learn that the
        // app stored them.
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
    }

    static AlertDialog dialog() {
        // The latest AlertDialog shown anywhere, not only by the current screen.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The latest dialog's views. */
    static View form() {
        return dialog().getWindow().getDecorView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void ok() {
        // Pending main-thread work is run first so that the dialog and its button exist before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static void picture(View screen, int id) {
        ImageView image = screen.findViewById(id);
        until("picture", () -> image.getDrawable() != null);
    }

    /** Types into a shop field and takes its one suggestion, as a tap on it would. */
    static String suggestion(AutoCompleteTextView field, String typed) {
        field.setText(typed);
        // The adapter is filtered asynchronously, and a typed text that matches more than one shop
        // times out here.
        until("suggestions", () -> field.getAdapter().getCount() == 1);
        CursorAdapter suggestions = (CursorAdapter) field.getAdapter();
        // convertToString gives the text that a tap on the suggestion would put in the field.
        String pick = suggestions.convertToString((Cursor) suggestions.getItem(0)).toString();
        field.setText(pick);
        return pick;
    }

    static void toast(String expected) {
        until("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Each shown row of the screen's list as "A1|A2|A3". */
    static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // The list's adapter counts footer views too, so they are taken off the end; header views
        // are not excluded. Each row is built fresh with a null convertView.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tx_A1) + "|" + text(row, R.id.tx_A2) + "|" + text(row, R.id.tx_A3));
        }
        return rows;
    }

    static void waitRows(Activity screen, int count) {
        until(count + " rows", () -> rows(screen).size() == count);
    }

    static void waitRow(Activity screen, String shown) {
        // A substring of the joined rows is enough, so a text may match part of one row.
        until(shown + " shown", () -> String.join("\n", rows(screen)).contains(shown));
    }

    /** Waits for the latest dialog to show that text in that view. */
    static View shows(int id, String expected) {
        // The view may be missing while the latest dialog is still another one or not yet built,
        // hence the null check before reading it.
        until(expected + " in a dialog", () -> form().findViewById(id) != null && text(form(), id).equals(expected));
        return form();
    }

    static void loadMore(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        // The last adapter position is the footer row; clicking it runs its load-more listener.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** Lihat Lainnya under search results: once every request is answered, the same rows show. */
    static void loadMoreKeepsTheResults(Activity screen) {
        List<String> shown = rows(screen);
        loadMore(screen);
        until("every answer", () -> {
            // a filter that cancels nothing lists the requests still in flight
            List<Request<?>> pending = new ArrayList<>();
            // cancelAll visits every request still in the queue; the filter records each one and
            // returns false, so none is cancelled.
            AppController.getInstance().getRequestQueue().cancelAll(request -> {
                pending.add(request);
                return false;
            });
            return pending.isEmpty();
        });
        // The rows read before loading more must match the rows afterwards.
        assertEquals(shown, rows(screen));
    }

    static void search(Activity screen, String text) {
        type(screen.getWindow().getDecorView(), R.id.search, text);
        screen.findViewById(R.id.btn_cari).performClick();
    }

    /** Clicks the first list row that shows that text and then the dialog's item with that label. */
    static void choose(Activity screen, String shown, String item) {
        ListView list = screen.findViewById(R.id.list);
        List<String> rows = rows(screen);
        int row = -1;
        // Walking backwards leaves row at the first matching index.
        for (int i = rows.size() - 1; i >= 0; i--) if (rows.get(i).contains(shown)) row = i;
        assertTrue(shown + " in " + rows, row >= 0);
        // The row index is passed as both position and id.
        list.performItemClick(null, row, row);
        ShadowAlertDialog items = shadowOf(dialog());
        for (int i = 0; i < items.getItems().length; i++) {
            if (items.getItems()[i].toString().equals(item)) {
                items.clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** A new user's first step: Home, the Kode Toko dialog, OK; returns the Home that shows the shop. */
    Home chooseShop(String code) {
        Home home = start(Home.class);
        type(form(), R.id.A0, code);
        ok();
        // The code is stored asynchronously after OK, and Home then starts a new Home, which
        // next() runs.
        until("shop stored", () -> !prefs().getString("id_toko", "").isEmpty());
        return next(home, Home.class);
    }

    Home login(String code, String number, String password) {
        Home home = chooseShop(code);
        home.findViewById(R.id.login).performClick();
        Login login = next(home, Login.class);
        type(login.getWindow().getDecorView(), R.id.A0, number);
        type(login.getWindow().getDecorView(), R.id.A1, password);
        login.findViewById(R.id.login).performClick();
        // Login has succeeded once noReg is stored; Login then starts Home.
        until("logged in", () -> !prefs().getString("noReg", "").isEmpty());
        return next(login, Home.class);
    }
}
