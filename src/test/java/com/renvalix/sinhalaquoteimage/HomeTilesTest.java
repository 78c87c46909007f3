package com.renvalix.sinhalaquoteimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest extends AppHost {

    /**
     * The image view in each row. row() treats a BitmapDrawable in it as the sign that the row's
     * picture has loaded.
     */
    private static final int ROW_IMAGE = R.id.id_image_view_layout_image_item_row;

    private HomeActivity home() {
        // Each call builds a fresh HomeActivity through its full lifecycle.
        return launch(HomeActivity.class, new Intent(app, HomeActivity.class));
    }

    /** Taps a home tile and opens the large list it starts. */
    private LargeImageListView openList(int tileId) throws Exception {
        HomeActivity home = home();
        // The tap fetches the list and then asks for LargeImageListView. follow waits for that
        // request, and the finishing check shows home is closed rather than left underneath.
        home.findViewById(tileId).performClick();
        LargeImageListView list = (LargeImageListView) follow(home);
        assertTrue(home.isFinishing());
        return list;
    }

    private static RecyclerView rows(LargeImageListView list) {
        return list.findViewById(R.id.recycler_view_large_image_list);
    }

    @Test
    public void eachTileOpensTheLargeListOfItsImagesUnderItsTitle() throws Exception {
        LargeImageListView latest = openList(R.id.id_linear_layout_latest_upload_memes);
        assertEquals(app.getString(R.string.title_latest_quotes), latest.getSupportActionBar().getTitle());
        // The latest and trending lists must show the backend's images in the backend's order,
        // compared colour by colour.
        assertEquals(fileColors(backend.list("control_get_latest_images.php")), shownColors(rows(latest), ROW_IMAGE));

        LargeImageListView trending = openList(R.id.id_linear_layout_trending_memes);
        assertEquals(app.getString(R.string.title_trending_quotes), trending.getSupportActionBar().getTitle());
        assertEquals(fileColors(backend.list("control_get_popular_images.php")), shownColors(rows(trending), ROW_IMAGE));

        LargeImageListView random = openList(R.id.id_linear_layout_random_memes);
        assertEquals(app.getString(R.string.title_random_quotes), random.getSupportActionBar().getTitle());
        // For the random list, order is not asserted. The size check catches a wrong count, which
        // the HashSet comparison alone would miss, since equal colours collapse into one entry.
        List<Integer> shown = shownColors(rows(random), ROW_IMAGE);
        assertEquals(backend.list("control_get_random_images.php").size(), shown.size());
        assertEquals(new HashSet<>(fileColors(backend.list("control_get_random_images.php"))), new HashSet<>(shown));
    }

    @Test
    public void likeAndDislikeOnARowVoteForThatRowsImage() throws Exception {
        LargeImageListView list = openList(R.id.id_linear_layout_latest_upload_memes);
        // The Image object is the backend's live record, so its counters change as the backend
        // handles each vote. Position 7 may be off screen, and row() scrolls it into view.
        BackendServer.Image image = backend.list("control_get_latest_images.php").get(7);
        int likes = image.likes;
        int dislikes = image.dislikes;

        View row = row(rows(list), 7, ROW_IMAGE);
        row.findViewById(R.id.id_linear_layout_like).performClick();
        waitFor("the like", () -> image.likes == likes + 1);

        row.findViewById(R.id.id_linear_layout_dislike).performClick();
        // A dislike after a like moves the vote: likes go back to the starting value and dislikes
        // rise by one.
        waitFor("the vote moved", () -> image.likes == likes && image.dislikes == dislikes + 1);
    }

    @Test
    public void aSecondLikeIsRefusedByTheBackendAndTheListGoesOn() throws Exception {
        LargeImageListView list = openList(R.id.id_linear_layout_latest_upload_memes);
        BackendServer.Image image = backend.list("control_get_latest_images.php").get(0);
        int likes = image.likes;
        View row = row(rows(list), 0, ROW_IMAGE);

        row.findViewById(R.id.id_linear_layout_like).performClick();
        waitFor("the like", () -> image.likes == likes + 1);
        row.findViewById(R.id.id_linear_layout_like).performClick();
        // Waits for the second like request to be answered and its dialog to close. The count
        // stays at one extra like, and the list activity keeps running.
        waitFor("the second like answered", () -> backend.requests("control_update_image_like_count.php") == 2
                && !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(likes + 1, image.likes);
        assertFalse(list.isFinishing());
    }

    @Test
    public void downloadSavesTheImageInDownloadsAndCountsIt() throws Exception {
        LargeImageListView list = openList(R.id.id_linear_layout_latest_upload_memes);
        BackendServer.Image image = backend.list("control_get_latest_images.php").get(2);
        int downloads = image.downloads;
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads may already hold files, so the names are noted first and the new file is found
        // by set difference. list() is null while the folder does not exist.
        List<String> before = Arrays.asList(folder.list() == null ? new String[0] : folder.list());

        row(rows(list), 2, ROW_IMAGE).findViewById(R.id.id_linear_layout_download).performClick();

        Dialog message = waitForDialogWith(R.id.text_message_layout_information_message);
        assertEquals(app.getString(R.string.message_image_download_successful), text(message, R.id.text_message_layout_information_message));
        waitFor("the download count", () -> image.downloads == downloads + 1);
        List<String> saved = new ArrayList<>(Arrays.asList(folder.list()));
        saved.removeAll(before);
        assertEquals(1, saved.size());
        // Exactly one new file, byte for byte the same as the backend's copy.
        assertArrayEquals(Files.readAllBytes(backend.dataDir.resolve("Images").resolve(image.name)),
                Files.readAllBytes(new File(folder, saved.get(0)).toPath()));
    }

    @Test
    public void aDownloadThatFailsSaysSoAndCountsNothing() throws Exception {
        int before = downloadedFiles();
        View row = row(rows(openList(R.id.id_linear_layout_latest_upload_memes)), 2, ROW_IMAGE);
        // The row loads its picture before the entry is repointed. Only the download meets the
        // missing file.
        goneFromServer(2);

        row.findViewById(R.id.id_linear_layout_download).performClick();

        Dialog message = waitForDialogWith(R.id.text_message_layout_information_message);
        assertEquals("Sorry . Image download not successful . Please try again later . Thank you . ",
                text(message, R.id.text_message_layout_information_message));
        // A failed download sends no count request and adds no file.
        assertEquals(0, backend.requests("control_update_image_download_count.php"));
        assertEquals(before, downloadedFiles());
    }

    @Test
    public void shareInsertsTheImageInTheGalleryOpensAChooserAndCountsIt() throws Exception {
        // Granting both storage permissions up front means no permission request comes between the
        // tap and the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LargeImageListView list = openList(R.id.id_linear_layout_latest_upload_memes);
        BackendServer.Image image = backend.list("control_get_latest_images.php").get(1);
        int shares = image.shares;

        row(rows(list), 1, ROW_IMAGE).findViewById(R.id.id_linear_layout_share).performClick();
        // The image is fetched off the UI thread, so the tap itself returns at once.
        assertNull(nextStarted(list));

        waitFor("the chooser", () -> nextStarted(list) != null);
        Intent chooser = nextStarted(list);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream points into MediaStore's external images, and the content resolver's
        // first insert went to that same table.
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        waitFor("the share count", () -> image.shares == shares + 1);
    }

    @Test
    public void backOpensHome() throws Exception {
        LargeImageListView list = openList(R.id.id_linear_layout_latest_upload_memes);
        list.onBackPressed();
        // Back asks for HomeActivity and finishes the list.
        assertTrue(follow(list) instanceof HomeActivity);
        assertTrue(list.isFinishing());
    }

    @Test
    public void anEmptyListSaysSoAndItsButtonGoesHome() throws Exception {
        // Launched directly rather than from a tile. startHost reset the image lists to empty, so
        // the list opens with nothing to show.
        LargeImageListView list = launch(LargeImageListView.class, new Intent(app, LargeImageListView.class));

        Dialog message = waitForDialogWith(R.id.text_message_layout_information_message);
        click(message, R.id.button_close_layout_information_message);

        assertTrue(list.isFinishing());
        assertTrue(follow(list) instanceof HomeActivity);
    }

    @Test
    public void aboutUsOpensAndItsButtonClosesIt() {
        HomeActivity home = home();
        home.findViewById(R.id.id_linear_layout_about_us).performClick();

        // The about dialog is already showing when the tap returns, so no wait is needed.
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        click(about, R.id.button_close_layout_about_us);
        assertFalse(about.isShowing());
    }

    @Test
    public void reviewUsEndsInTheThankYouMessage() {
        HomeActivity home = home();
        home.findViewById(R.id.id_linear_layout_review_us).performClick();

        Dialog message = waitForDialogWith(R.id.text_message_layout_information_message);
        assertEquals(app.getString(R.string.message_review_successful), text(message, R.id.text_message_layout_information_message));
    }

    @Test
    public void aBackendThatCannotBeReachedEndsTheWaitAndSaysNoImageCame() {
        HomeActivity home = home();
        // The backend stops after home is up. Only the tile's request fails, and it ends with a
        // message, no wait dialog and no activity.
        BackendServer.stop();

        home.findViewById(R.id.id_linear_layout_latest_upload_memes).performClick();

        waitForMessage("Sorry . Image not received . ");
        assertFalse(anyWaitShowing());
        assertNull(nextStarted(home));
    }

    @Test
    public void offlineEachTileShowsTheNoConnectionDialogAndAsksNothing() {
        HomeActivity home = home();
        goOffline();
        // Four tiles, review included. Each tap's no-connection dialog is closed before the next
        // tap, so waitForDialogWith finds the fresh dialog.
        for (int tile : new int[] {R.id.id_linear_layout_latest_upload_memes, R.id.id_linear_layout_random_memes,
                R.id.id_linear_layout_trending_memes, R.id.id_linear_layout_review_us}) {
            home.findViewById(tile).performClick();
            Dialog dialog = waitForDialogWith(R.id.text_view_message_no_connection_message);
            click(dialog, R.id.button_quite_layout_no_connecion_message);
            assertFalse(dialog.isShowing());
        }
        // None of the three list endpoints is called, and no activity is requested.
        assertEquals(0, backend.requests("control_get_latest_images.php") + backend.requests("control_get_random_images.php")
                + backend.requests("control_get_popular_images.php"));
        assertNull(nextStarted(home));
    }
}
