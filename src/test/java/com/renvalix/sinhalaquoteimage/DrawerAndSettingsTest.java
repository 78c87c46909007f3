/*
 * Drives HomeActivity's navigation drawer and the settings screen under Robolectric. The tests
 * check which fragment or activity each drawer item leads to. They also check that the push
 * switch, the stored push status preference and the backend's token registration agree with each
 * other, both online and offline. openSettings is the shared entry point: it launches home, picks
 * settings from the drawer, starts the requested activity, and waits until the settings screen's
 * first registration check has fully answered. Only then does a test touch the switch.
 */
package com.renvalix.sinhalaquoteimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndSettingsTest extends AppHost {

    private final String token = FirebaseInstanceId.getInstance().getToken();

    private static void choose(HomeActivity home, int menuItemId) {
        NavigationView navigation = home.findViewById(R.id.id_navigation_view);
        // performIdentifierAction handles the item as if it were tapped, which reaches
        // HomeActivity's listener. Idling the main looper then runs the committed fragment
        // transaction, so the container shows the choice once this returns.
        navigation.getMenu().performIdentifierAction(menuItemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object shownFragment(HomeActivity home) {
        // Whatever fragment show_fragment last put into the container, or null before the first
        // commit has run.
        return home.getSupportFragmentManager().findFragmentById(R.id.id_fragment_container);
    }

    private String pushStatus() {
        // null means the settings screen has not written a status yet. openSettings waits for it
        // to become non-null; afterwards it holds "true" or "false".
        return app.getSharedPreferences(app.getString(R.string.PUSH_NOTIFICATION_PREFE), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.PUSH_NOTIFICATION_STATUS), null);
    }

    /** Opens the settings from the home screen's drawer, once its first answer has come. */
    private setting openSettings() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        choose(home, R.id.menu_settings);
        setting settings = (setting) follow(home);
        // Waits on all three conditions: exactly one registration check request, the preference
        // written, and the latest dialog no longer showing. The request count alone could let
        // assertions read the switch before the answer has been applied to it.
        waitFor("the registration check", () -> backend.requests("control_check_device_is_registered.php") == 1
                && pushStatus() != null && !ShadowDialog.getLatestDialog().isShowing());
        return settings;
    }

    private static Switch pushSwitch(setting settings) {
        return settings.findViewById(R.id.id_switch_push_notification);
    }

    @Test
    public void theDrawerSwitchesFromHomeToTheImageTabsAndOpensTheSettings() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        // HomeFragment only appears once the commit posted in onCreate runs, so the test waits
        // rather than asserting at once.
        waitFor("home", () -> shownFragment(home) instanceof HomeFragment);

        choose(home, R.id.menu_images);
        assertTrue(shownFragment(home) instanceof ImageListFragment);

        choose(home, R.id.menu_settings);
        // The settings item changes no fragment. follow launches the activity HomeActivity asked
        // for.
        assertTrue(follow(home) instanceof setting);
    }

    @Test
    public void aRegisteredTokenTurnsTheSwitchOnAndTheSwitchKeepsTheBackendInStep() throws Exception {
        // Registered before launch, so the first check on opening finds the token.
        backend.register(token);
        setting settings = openSettings();
        assertTrue(pushSwitch(settings).isChecked());
        assertEquals("true", pushStatus());

        // The first tap removes the token and writes "false". The second registers it again and
        // writes "true". Each wait checks the backend and the preference together.
        pushSwitch(settings).performClick();
        waitFor("the token removed", () -> !backend.isRegistered(token) && "false".equals(pushStatus()));

        pushSwitch(settings).performClick();
        waitFor("the token registered", () -> backend.isRegistered(token) && "true".equals(pushStatus()));
    }

    @Test
    public void anUnknownTokenLeavesTheSwitchOff() throws Exception {
        // No token is registered, so the check answers no, and the switch and preference both say
        // off.
        setting settings = openSettings();

        assertFalse(pushSwitch(settings).isChecked());
        assertEquals("false", pushStatus());
        assertFalse(backend.isRegistered(token));
    }

    @Test
    public void offlineTheSwitchGoesBackAndTheBackendKeepsTheToken() throws Exception {
        backend.register(token);
        setting settings = openSettings();
        // The network goes down only after the online registration check has answered. Only the
        // tap meets the offline state.
        goOffline();

        pushSwitch(settings).performClick();

        // An offline tap shows the no-connection dialog and puts the switch back to checked. The
        // backend's token and the stored "true" are left untouched.
        Dialog dialog = waitForDialogWith(R.id.text_view_message_no_connection_message);
        assertTrue(dialog.isShowing());
        assertTrue(pushSwitch(settings).isChecked());
        assertTrue(backend.isRegistered(token));
        assertEquals("true", pushStatus());
    }

    @Test
    public void theToolbarsUpArrowLeavesTheSettings() throws Exception {
        setting settings = openSettings();
        Toolbar toolbar = settings.findViewById(R.id.id_top_toolbar);
        ArrayList<View> arrow = new ArrayList<>();
        // Toolbar gives no direct handle on its navigation button, so it is found by its content
        // description. arrow.get(0) takes the first match.
        toolbar.findViewsWithText(arrow, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        arrow.get(0).performClick();
        // Tapping the up arrow finishes the settings activity.
        assertTrue(settings.isFinishing());
    }
}
