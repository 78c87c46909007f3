package com.renvalix.sinhalaquoteimage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvalix.sinhalaquoteimage.Modal.Modal_Image_Data;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /** The next activity the app asked for, past the system's permission requests. */
    protected static Intent nextStarted(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).peekNextStartedActivity()) != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits for the app to ask for an activity and starts it, as the system would. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        waitFor("an activity to start", () -> nextStarted(from) != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, intent);
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds (ten seconds at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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

    /** How many files the public Downloads folder holds. */
    protected static int downloadedFiles() {
        String[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list();
        return files == null ? 0 : files.length;
    }

    /** Points the selected list's entry at a file the server no longer has. */
    protected void goneFromServer(int index) {
        int id = Constant.images_list_selected.get(index).getId_image_data();
        Constant.images_list_selected.set(index, new Modal_Image_Data(id, "published", "", 0, 0, 0, 0, 0, "", "",
                "gone.jpg", app.getString(R.string.host_name) + "/Images/gone.jpg"));
    }

    /** Whether a progress dialog (the app's wait) is on screen. */
    protected static boolean anyWaitShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The message of the newest dialog, once one shows this text. */
    protected static void waitForMessage(String message) {
        waitFor("the message " + message, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
            return text != null && text.getText().toString().equals(message);
        });
    }

    private static Dialog latestShowing(int textViewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(textViewId) != null ? dialog : null;
    }

    /** The colour in the middle of what the image view shows (each backend image is one colour). */
    protected static int shownColor(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    protected int fileColor(BackendServer.Image image) {
        Bitmap bitmap = BitmapFactory.decodeFile(backend.dataDir.resolve("Images").resolve(image.name).toString());
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The row at this adapter position, scrolled into view, once its image has loaded. */
    protected static View row(RecyclerView list, int position, int imageViewId) {
        waitFor("row " + position, () -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                list.scrollToPosition(position);
                return false;
            }
            return ((ImageView) holder.itemView.findViewById(imageViewId)).getDrawable() instanceof BitmapDrawable;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The colours the rows show, from the first row to the last. */
    protected static List<Integer> shownColors(RecyclerView list, int imageViewId) {
        List<Integer> colors = new ArrayList<>();
        waitFor("the list", () -> list.getAdapter() != null);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            colors.add(shownColor(row(list, position, imageViewId).findViewById(imageViewId)));
        }
        return colors;
    }

    protected List<Integer> fileColors(List<BackendServer.Image> images) {
        List<Integer> colors = new ArrayList<>();
        for (BackendServer.Image image : images) {
            colors.add(fileColor(image));
        }
        return colors;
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
