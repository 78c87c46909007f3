package com.renvalix.sinhalaquoteimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {

    private MainActivity startFromLauncher() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(MainActivity.class, intent);
    }

    @Test
    public void offlineStartShowsADialogWhoseButtonQuits() {
        goOffline();
        MainActivity activity = startFromLauncher();

        Dialog dialog = waitForDialogWith(R.id.text_view_message_no_connection_message);
        click(dialog, R.id.button_quite_layout_no_connecion_message);

        assertTrue(activity.isFinishing());
        assertEquals(0, backend.requests("admin_control_get_all_system_property_data.php"));
    }
}
