package com.renvalix.sinhalaquoteimage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * What a phone does around the app in these tests: the backend stand-in, this device's id, the
 * network switch, launching the activities the app starts, and waiting on the main looper.
 */
public abstract class AppHost {

    protected static final String DEVICE_ID = "robolectric-device-1";

    protected Application app;
    protected BackendServer backend;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(URI.create(app.getString(R.string.host_name)).getPort());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        Constant.images_list_latest = new ArrayList<>();
        Constant.images_list_popular = new ArrayList<>();
        Constant.images_list_rated = new ArrayList<>();
        Constant.images_list_random = new ArrayList<>();
        Constant.images_list_selected = new ArrayList<>();
        Constant.selected_image_modal = null;
    }

    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that {@code from} asked for, as the system would. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, intent);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The newest dialog that shows a text view with this id, once it is there. */
    protected static Dialog waitForDialogWith(int textViewId) {
        waitFor("a dialog with " + textViewId, () -> latestShowing(textViewId) != null);
        return latestShowing(textViewId);
    }

    private static Dialog latestShowing(int textViewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(textViewId) != null ? dialog : null;
    }

    protected static String text(Dialog dialog, int textViewId) {
        return ((TextView) dialog.findViewById(textViewId)).getText().toString();
    }

    protected static void click(Dialog dialog, int viewId) {
        View view = dialog.findViewById(viewId);
        assertNotNull(view);
        view.performClick();
    }
}
