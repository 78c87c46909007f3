/*
 * Starts MainActivity from the launcher intent and checks where each backend setup leads: the home
 * screen, the store's update dialog, the offline or no-connection dialog, and push-token
 * registration or removal. Each test changes the backend with setProperty, register or stop, or
 * takes the network away, before launching, then waits on the main looper for a dialog, a started
 * activity or a backend record. The backend's request counts show which start steps ran, such as
 * whether the system properties were ever asked for.
 */
package com.renvalix.sinhalaquoteimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {

    /**
     * The package's launch intent starts MainActivity as a phone's launcher would.
     */
    private MainActivity startFromLauncher() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(MainActivity.class, intent);
    }

    /**
     * File and key names come from string resources, so the test reads the same preference the app
     * writes.
     */
    private SharedPreferences pushPreferences() {
        return app.getSharedPreferences(app.getString(R.string.PUSH_NOTIFICATION_PREFE), Context.MODE_PRIVATE);
    }

    private String pushStatus() {
        return pushPreferences().getString(app.getString(R.string.PUSH_NOTIFICATION_STATUS), null);
    }

    @Test
    public void liveStartOpensHomeAndRegistersThisDevicesToken() throws Exception {
        MainActivity activity = startFromLauncher();
        String token = FirebaseInstanceId.getInstance().getToken();

        // Both must hold: the token registered on the backend and the push status saved as "true".
        waitFor("the push token on the backend", () -> backend.isRegistered(token) && "true".equals(pushStatus()));

        // MainActivity finishes itself once it has asked for the home screen.
        assertTrue(activity.isFinishing());
        Activity home = follow(activity);
        assertTrue(home instanceof HomeActivity);
    }

    @Test
    public void liveStartWithPushTurnedOffRemovesTheToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is registered and push turned off before the start, so the start must take the
        // token away and keep the status "false".
        backend.register(token);
        pushPreferences().edit().putString(app.getString(R.string.PUSH_NOTIFICATION_STATUS), "false").commit();

        startFromLauncher();

        waitFor("the token removed", () -> !backend.isRegistered(token));
        assertEquals("false", pushStatus());
    }

    @Test
    public void newerStoreVersionAsksForTheUpdateAndCancelEndsTheApp() {
        backend.setProperty("store_version", "3.2");
        MainActivity activity = startFromLauncher();

        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App Update is Available", shadowOf(dialog).getTitle().toString());
        // The update dialog comes before the system properties are asked for.
        assertEquals(0, backend.requests("admin_control_get_all_system_property_data.php"));

        // Cancel calls System.exit, which would end the test run: it is trapped here.
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission lets every other check pass, so only checkExit refuses
        // anything, including the restore in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if the Cancel click never tried to exit.
            fail("Cancel did not end the app");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeWithoutAVersionForThisAppGoesOnToTheLiveCheck() throws Exception {
        // The store page then states no version for this app, so no update dialog may appear and
        // the start reaches home.
        backend.setProperty("store_package", "another.app");
        MainActivity activity = startFromLauncher();

        assertTrue(follow(activity) instanceof HomeActivity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void appNotLiveShowsTheOfflineMessageAndStaysOffHome() {
        backend.setProperty("app_live_status", "false");
        MainActivity activity = startFromLauncher();

        Dialog dialog = waitForDialogWith(R.id.text_view_message_no_connection_message);
        assertEquals(app.getString(R.string.message_app_is_offline), text(dialog, R.id.text_view_message_no_connection_message));
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineStartShowsADialogWhoseButtonQuits() {
        goOffline();
        MainActivity activity = startFromLauncher();

        Dialog dialog = waitForDialogWith(R.id.text_view_message_no_connection_message);
        click(dialog, R.id.button_quite_layout_no_connecion_message);

        assertTrue(activity.isFinishing());
        // Offline, the start stops before asking the backend for its system properties.
        assertEquals(0, backend.requests("admin_control_get_all_system_property_data.php"));
    }

    @Test
    public void aSlowStoreLeavesTheStartScreenFreeAndTheStartGoesOnWhenItAnswers() throws Exception {
        MainActivity activity;
        long start = System.nanoTime();
        // The store page answers only once the start screen is up.
        synchronized (backend) {
            activity = startFromLauncher();
        }
        // The start screen must come up within five seconds while the store page cannot answer, so
        // the store check cannot be holding up the launch.
        assertTrue("the start screen waited on the store", System.nanoTime() - start < 5_000_000_000L);

        assertTrue(follow(activity) instanceof HomeActivity);
    }

    @Test
    public void aBackendThatCannotBeReachedShowsTheNoConnectionDialog() {
        // With the server stopped, the start must show the no-connection text, not the app-offline
        // one, and start nothing.
        BackendServer.stop();
        MainActivity activity = startFromLauncher();

        Dialog dialog = waitForDialogWith(R.id.text_view_message_no_connection_message);
        assertEquals(app.getString(R.string.message_no_connection), text(dialog, R.id.text_view_message_no_connection_message));
        assertNull(nextStarted(activity));
    }
}
