/*
 * Exercises the image tabs of HomeActivity and the preview screen they open, against a
 * BackendServer whose images each hold one colour, so every check compares the centre pixel a view
 * shows with the centre pixel of the backend's file. Each test reaches the tabs through the
 * navigation menu with imageTabs, finds grids and pages by running the main looper until they
 * appear, and reads the backend's own fields and request counts to see what the app sent. AppHost
 * empties the Constant image lists before each test, and tests that change Constant's static ad
 * settings put them back in a finally block.
 */
package com.renvalix.sinhalaquoteimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdsManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.renvalix.sinhalaquoteimage.Adapter.image_list_adapter;
import com.renvalix.sinhalaquoteimage.Adapter.image_list_adapter_with_large_native_ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ImageTabsTest extends AppHost {

    /**
     * The image view id inside each row layout; its drawable is what row and shownColor wait on
     * and read.
     */
    private static final int ROW_IMAGE = R.id.id_image_view_layout_image_item_row;
    /**
     * The published list's order is the order the All tab must show; it is also the full set the
     * random tab's colours are compared with.
     */
    private static final String PUBLISHED = "control_get_publish_images.php";

    /**
     * Builds a new HomeActivity on each call, so a second call in one test gets a fresh activity
     * while the static Constant lists keep what the first one loaded.
     */
    private HomeActivity imageTabs() {
        return showImageTabs(launch(HomeActivity.class, new Intent(app, HomeActivity.class)));
    }

    /**
     * Fires the drawer's menu item directly, then returns only once the tab layout is in the view
     * tree, since the tabs are not there right after the call.
     */
    private static HomeActivity showImageTabs(HomeActivity home) {
        NavigationView navigation = home.findViewById(R.id.id_navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.menu_images, 0);
        waitFor("the image tabs", () -> home.findViewById(R.id.id_tab_layout) != null);
        return home;
    }

    /**
     * A grid sits in a tab's fragment and may not exist yet right after a tab is selected, so the
     * lookup is retried on the looper until it is found.
     */
    private static RecyclerView grid(Activity activity, int id) {
        waitFor("the grid", () -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /**
     * ShadowDialog keeps every dialog ever shown, dismissed ones included, so each is checked for
     * isShowing.
     */
    private static boolean anyDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Taps a row of the All tab's grid and opens the preview it starts. */
    private activity_image_preview openPreview(int position) throws Exception {
        HomeActivity home = imageTabs();
        row(grid(home, R.id.id_recycler_view_image_list), position, ROW_IMAGE).performClick();
        return (activity_image_preview) follow(home);
    }

    /** The preview page that shows this image. */
    private View page(activity_image_preview preview, BackendServer.Image image) {
        ViewPager pager = preview.findViewById(R.id.id_view_pager_image_preview);
        int color = fileColor(image);
        waitFor("the page of " + image.name, () -> pageIn(pager, color) != null);
        return pageIn(pager, color);
    }

    /**
     * The pager holds neighbouring pages as children too, so a page is found by the colour it
     * shows rather than by child index; a child whose image has not loaded yet (no BitmapDrawable)
     * is passed over.
     */
    private static View pageIn(ViewGroup pager, int color) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView view = pager.getChildAt(i).findViewById(R.id.id_image_view_xxx);
            if (view.getDrawable() instanceof BitmapDrawable && shownColor(view) == color) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The random tab has no fixed order, so it is checked as the same count and the same set of
     * colours as the published list.
     */
    @Test
    public void eachTabShowsItsImagesOnceInTheBackendsOrderAndATapOpensThatImage() throws Exception {
        HomeActivity home = imageTabs();
        assertEquals(fileColors(backend.list(PUBLISHED)), shownColors(grid(home, R.id.id_recycler_view_image_list), ROW_IMAGE));
        TabLayout tabs = home.findViewById(R.id.id_tab_layout);

        tabs.getTabAt(1).select();
        assertEquals(fileColors(backend.list("control_get_popular_images.php")),
                shownColors(grid(home, R.id.id_recycler_view_popular_image_list), ROW_IMAGE));
        tabs.getTabAt(2).select();
        assertEquals(fileColors(backend.list("control_get_rated_images.php")),
                shownColors(grid(home, R.id.id_recycler_view_rated_image_list), ROW_IMAGE));
        tabs.getTabAt(3).select();
        List<Integer> random = shownColors(grid(home, R.id.id_recycler_view_random_image_list), ROW_IMAGE);
        assertEquals(backend.list(PUBLISHED).size(), random.size());
        assertEquals(new HashSet<>(fileColors(backend.list(PUBLISHED))), new HashSet<>(random));
        // The row tap below is made only once no dialog is open over the grid.
        waitFor("the progress dialogs closed", () -> !anyDialogShowing());

        tabs.getTabAt(0).select();
        RecyclerView all = grid(home, R.id.id_recycler_view_image_list);
        row(all, 7, ROW_IMAGE).performClick();
        activity_image_preview preview = (activity_image_preview) follow(home);
        BackendServer.Image seventh = backend.list(PUBLISHED).get(7);
        // The preview's "position" extra must index the selected list at the backend's image at
        // index 7; a missing extra gives -1 and get fails.
        assertEquals(seventh.id, Constant.images_list_selected.get(preview.getIntent().getIntExtra("position", -1)).getId_image_data());
        page(preview, seventh);
    }

    /**
     * The wait on the cached list makes sure the first load has finished before the second visit;
     * a request count of one then shows the second grid was filled from
     * Constant.images_list_latest alone.
     */
    @Test
    public void aSecondVisitShowsTheCachedListWithoutAskingAgain() {
        imageTabs();
        waitFor("the first load", () -> !Constant.images_list_latest.isEmpty());
        HomeActivity again = imageTabs();

        assertEquals(fileColors(backend.list(PUBLISHED)), shownColors(grid(again, R.id.id_recycler_view_image_list), ROW_IMAGE));
        assertEquals(1, backend.requests(PUBLISHED));
    }

    @Test
    public void theShownPageCountsAViewAndLikeAndDislikeShowTheNewCountsEverywhere() throws Exception {
        // Counts are read before the preview opens, because showing the page adds a view on the
        // backend: with 12 views the page must come to show "Views : 13".
        BackendServer.Image image = backend.list(PUBLISHED).get(3);
        int views = image.views;
        int likes = image.likes;
        int dislikes = image.dislikes;
        activity_image_preview preview = openPreview(3);
        View page = page(preview, image);
        waitFor("the new view count", () -> text(page, R.id.id_text_view_views_image_preview).equals("Views : " + (views + 1)));
        assertEquals(views + 1, image.views);

        page.findViewById(R.id.id_button_like_image_preview).performClick();
        waitFor("the like", () -> text(page, R.id.id_text_view_likes_image_preview).equals("Likes : " + (likes + 1)));
        assertEquals(likes + 1, image.likes);
        // The grid's cached entry at the same index must carry the new like count too, not only
        // the page and the backend.
        assertEquals(likes + 1, Constant.images_list_latest.get(3).getLikes_image_data());

        page.findViewById(R.id.id_button_dislike_image_preview).performClick();
        waitFor("the dislike", () -> text(page, R.id.id_text_view_dislikes_image_preview).equals("Dislikes : " + (dislikes + 1)));
        // A dislike after a like takes the like back: likes go 4, 5, 4 while dislikes rise by one.
        assertEquals("Likes : " + likes, text(page, R.id.id_text_view_likes_image_preview));
        assertEquals(dislikes + 1, Constant.images_list_latest.get(3).getDislikes_image_data());
    }

    @Test
    public void aVoteTheBackendRefusesShowsItsMessage() throws Exception {
        BackendServer.Image image = backend.list(PUBLISHED).get(0);
        int likes = image.likes;
        activity_image_preview preview = openPreview(0);
        View page = page(preview, image);
        page.findViewById(R.id.id_button_like_image_preview).performClick();
        // The first like is waited for on the backend's own field, so the second tap is sure to be
        // a repeat.
        waitFor("the like", () -> image.likes == likes + 1);

        page.findViewById(R.id.id_button_like_image_preview).performClick();
        waitForMessage("You have already liked this image");
    }

    @Test
    public void downloadSavesTheImageAndShowsTheNewCount() throws Exception {
        BackendServer.Image image = backend.list(PUBLISHED).get(5);
        int downloads = image.downloads;
        // Files are counted as a difference, so whatever Downloads already held does not matter.
        int before = downloadedFiles();
        activity_image_preview preview = openPreview(5);
        View page = page(preview, image);

        page.findViewById(R.id.id_button_download_image_preview).performClick();

        waitFor("the new download count", () -> text(page, R.id.id_text_view_downloads_image_preview).equals("Downloads : " + (downloads + 1)));
        assertEquals(downloads + 1, image.downloads);
        assertEquals(before + 1, downloadedFiles());
    }

    @Test
    public void aDownloadThatFailsSaysSoAndCountsNothing() throws Exception {
        BackendServer.Image image = backend.list(PUBLISHED).get(5);
        int before = downloadedFiles();
        View page = page(openPreview(5), image);
        // The selected list's entry is repointed after the page has shown its image, so only the
        // download itself asks for a file the backend lacks.
        goneFromServer(5);

        page.findViewById(R.id.id_button_download_image_preview).performClick();

        waitForMessage("Sorry . Image download not successful . Please try again later . ");
        // A failed download must send no count update and add no file.
        assertEquals(0, backend.requests("control_update_image_download_count.php"));
        assertEquals(before, downloadedFiles());
    }

    @Test
    public void shareWritesTheShownImageAndSharesItThroughTheFileProvider() throws Exception {
        BackendServer.Image image = backend.list(PUBLISHED).get(2);
        int shares = image.shares;
        activity_image_preview preview = openPreview(2);
        View page = page(preview, image);

        page.findViewById(R.id.id_button_share_image_preview).performClick();

        // nextStarted skips the permission requests the app may start first, so the chooser is
        // what remains.
        Intent chooser = nextStarted(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a content URI whose authority is the package name, naming a
        // non-empty file in the app's external Pictures folder.
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName(), stream.getAuthority());
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        assertTrue(new File(pictures, stream.getLastPathSegment()).length() > 0);
        // The share count is waited for, since its update can land after the chooser has been
        // started.
        waitFor("the share count", () -> image.shares == shares + 1);
    }

    @Test
    public void swipingCountsAViewOfTheNextImageAndShowsItsCounts() throws Exception {
        activity_image_preview preview = openPreview(4);
        BackendServer.Image next = backend.list(PUBLISHED).get(5);
        int views = next.views;
        ViewPager pager = preview.findViewById(R.id.id_view_pager_image_preview);

        // The pager is moved in code from item 4 to item 5, as a swipe would move it.
        pager.setCurrentItem(5);

        View page = page(preview, next);
        waitFor("the new view count", () -> text(page, R.id.id_text_view_views_image_preview).equals("Views : " + (views + 1)));
        assertEquals(views + 1, next.views);
        assertEquals("Likes : " + next.likes, text(page, R.id.id_text_view_likes_image_preview));
        assertEquals("Dislikes : " + next.dislikes, text(page, R.id.id_text_view_dislikes_image_preview));
    }

    @Test
    public void anOfflineTapShowsTheNoConnectionDialogInsteadOfThePreview() {
        HomeActivity home = imageTabs();
        // Row 0 is found and its image loaded before the network goes off, so only the tap runs
        // offline.
        View first = row(grid(home, R.id.id_recycler_view_image_list), 0, ROW_IMAGE);
        goOffline();

        first.performClick();

        Dialog dialog = waitForDialogWith(R.id.text_view_message_no_connection_message);
        assertTrue(dialog.isShowing());
        // No activity was started and home stays open under the dialog.
        assertNull(nextStarted(home));
        assertFalse(home.isFinishing());
    }

    /**
     * Both adapters are built over the cached list with an ads manager whose ad has not come, and
     * the row at the ad slot is skipped; the other rows must show each published image once in
     * order, so with 10 images, positions 0, 1 and 3 to 10 show images 0 to 9.
     */
    @Test
    public void rowsPastTheLastAdSlotShowEveryImageOnceInOrder() {
        HomeActivity home = imageTabs();
        RecyclerView all = grid(home, R.id.id_recycler_view_image_list);
        waitFor("the list", () -> !Constant.images_list_latest.isEmpty());
        int frequency = Constant.NATIVE_AD_FREQUENCY;
        int count = Constant.NATIVE_AD_COUNT;
        // One ad slot, at row 2, and an ads manager whose ad has not come.
        Constant.NATIVE_AD_FREQUENCY = 2;
        Constant.NATIVE_AD_COUNT = 2;
        try {
            for (RecyclerView.Adapter<?> adapter : Arrays.asList(
                    new image_list_adapter(home, Constant.images_list_latest, new NativeAdsManager(home, "", 1)),
                    new image_list_adapter_with_large_native_ad(home, Constant.images_list_latest, new NativeAdsManager(home, "", 1)))) {
                all.setAdapter(adapter);
                List<Integer> shown = new ArrayList<>();
                for (int position = 0; position < adapter.getItemCount(); position++) {
                    if (position != 2) {
                        shown.add(shownColor(row(all, position, ROW_IMAGE).findViewById(ROW_IMAGE)));
                    }
                }
                assertEquals(fileColors(backend.list(PUBLISHED)), shown);
            }
        } finally {
            Constant.NATIVE_AD_FREQUENCY = frequency;
            Constant.NATIVE_AD_COUNT = count;
        }
    }

    @Test
    public void leavingTheTabsTakesTheirPagesAlongAndComingBackShowsThemAgain() {
        HomeActivity home = imageTabs();
        shownColors(grid(home, R.id.id_recycler_view_image_list), ROW_IMAGE);
        NavigationView navigation = home.findViewById(R.id.id_navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.menu_home, 0);
        waitFor("home", () -> home.findViewById(R.id.id_tab_layout) == null);
        // Going home must remove the All and Popular fragments from the manager, not just hide
        // them.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment + " stayed", fragment instanceof AllImageAlbumFragment || fragment instanceof PopularImageAlbumFragment);
        }

        showImageTabs(home);

        // Coming back to the tabs must build them again and show the full published list.
        assertEquals(fileColors(backend.list(PUBLISHED)), shownColors(grid(home, R.id.id_recycler_view_image_list), ROW_IMAGE));
    }

    @Test
    public void turningThePhoneWhileTheTabsLoadEndsTheOldWaitsAndShowsTheImages() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        // The backend answers nothing until the phone has turned.
        synchronized (backend) {
            showImageTabs(controller.get());
            ((TabLayout) controller.get().findViewById(R.id.id_tab_layout)).getTabAt(3).select();
            waitFor("the random tab", () -> controller.get().findViewById(R.id.id_recycler_view_random_image_list) != null);
            controller.recreate();
        }
        HomeActivity home = controller.get();

        // Each list must be asked at least twice, once by the activity before the turn and once by
        // the one after it.
        for (String list : new String[] {PUBLISHED, "control_get_popular_images.php", "control_get_rated_images.php", "control_get_random_images.php"}) {
            waitFor("the old and the new " + list, () -> backend.requests(list) >= 2);
        }
        List<Integer> random = shownColors(grid(home, R.id.id_recycler_view_random_image_list), ROW_IMAGE);
        assertEquals(new HashSet<>(fileColors(backend.list(PUBLISHED))), new HashSet<>(random));
        // Waits that the old activity opened must also close once the answers come.
        waitFor("every wait closed", () -> !anyWaitShowing());
    }

    @Test
    public void aListTheBackendRefusesEndsTheWaitOnEveryTab() {
        // Marking every image draft makes the backend refuse the lists.
        for (BackendServer.Image image : backend.list(PUBLISHED)) {
            image.status = "draft";
        }
        HomeActivity home = imageTabs();
        // The first two tabs load at once; the last two are asked only once tab 3 is selected, and
        // each list must be asked exactly once with no wait left showing.
        waitFor("the first two tabs answered", () -> backend.requests(PUBLISHED) == 1
                && backend.requests("control_get_popular_images.php") == 1 && !anyWaitShowing());

        ((TabLayout) home.findViewById(R.id.id_tab_layout)).getTabAt(3).select();

        waitFor("the last two tabs answered", () -> backend.requests("control_get_rated_images.php") == 1
                && backend.requests("control_get_random_images.php") == 1 && !anyWaitShowing());
    }
}
