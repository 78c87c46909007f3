// The start: the phone's part, under Robolectric. It starts the backend stand-in (BackendServer),
// launches the app from its MAIN/LAUNCHER intent as a launcher does, runs the main looper until
// each screen settles, starts every activity the app asks for, and prints what each screen shows.
// With native graphics (x86 only) it also writes a PNG of each screen under target/screens.
// Run by stubs/start.sh (README: "Start the app").
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvalix.sinhalaquoteimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(URI.create(app.getString(R.string.host_name)).getPort());
        boolean pictures = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
        File screens = new File("target/screens");
        screens.mkdirs();
        if (!pictures) {
            System.out.println("Native graphics load on x86 only: no PNG of the screens is written on this machine.");
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = settle(activity);
            System.out.println("Screen " + screen + ": " + type.getSimpleName() + " shows " + texts(activity.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  over it a dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            if (pictures) {
                File png = new File(screens, screen + "-" + type.getSimpleName() + ".png");
                View root = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  picture: " + png);
            }
        }
    }

    /** Runs the main looper for up to three seconds, until the app asks for another activity. */
    private static Intent settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.isShown() && text.length() > 0 ? "[" + text + "]" : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
