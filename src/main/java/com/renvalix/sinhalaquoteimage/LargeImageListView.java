/*
 * Shows the images held in Constant.images_list_selected as a RecyclerView list with native ad
 * rows placed among them by the adapter, and lets the user like, dislike, share or download each
 * one. onCreate starts loading the native ads and shows a progress dialog. The adapter is built
 * only when the ads manager reports success (onAdsLoaded) or failure (onAdError), and either
 * callback closes that dialog. Every item tap turns the adapter position into a list index by
 * subtracting the ad rows ahead of it, stores the chosen image in Constant.selected_image_modal,
 * and then posts a Volley request, shares through the MediaStore, or saves the file with an
 * AsyncTask. The progressDialog field is shared by the first load, the like and dislike requests
 * and the download task, so each of those paths must dismiss it.
 */
package com.renvalix.sinhalaquoteimage;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.renvalix.sinhalaquoteimage.Adapter.image_list_adapter_with_large_native_ad;
import com.renvalix.sinhalaquoteimage.Modal.Modal_Image_Data;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the adapter's per-row button callbacks and the native ads manager's load result, so
 * every list action and the list setup itself are driven from this one activity.
 */
public class LargeImageListView extends AppCompatActivity implements  image_list_adapter_with_large_native_ad.ListItemClickListener,NativeAdsManager.Listener{
    private static final String TAG = "LargeImageListView";
    /**
     * Set in onCreate only when the list is non-empty, and set to null in onAdError. The click
     * handlers read it to decide whether ad rows exist, using an offset of 0 when it is null.
     */
    private NativeAdsManager nativeAdsManager;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private image_list_adapter_with_large_native_ad ilawlna;
    /**
     * A single dialog reused by the first load, the like and dislike requests and the download
     * task. onCreateDialog(0) can replace it with a new instance.
     */
    private ProgressDialog progressDialog;
    private TextView textViewProgressBar;
    private int position;
    private AdView adView;
    private LinearLayout linearLayout_banner;
    private  int native_ad_count = 0;
    /**
     * Created once in onCreate and loaded again on every back press through load_interstitial_add.
     */
    private InterstitialAd interstitialAd;

    // permission variable
    private int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image_list_view);

        // permission request
        ActivityCompat.requestPermissions(LargeImageListView.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                1);

        // Created before the empty-list check, so onBackPressed has an instance to load even when
        // the list branch is skipped.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.placement_image_list_large_interstitial));

        progressDialog = new ProgressDialog(this, R.style.style_progress_bar_1);

        // With an empty list no ads manager or RecyclerView is set up, so neither ad callback
        // runs. The message's go_back flag then sends the user to HomeActivity.
        if (Constant.images_list_selected.size() > 0) {

           Log.d(TAG, "onResponse: native add count -->>  " + native_ad_count);
            // Requests Constant.NATIVE_AD_COUNT ads. The list stays empty until this manager calls
            // back through the listener set just below.
            nativeAdsManager = new NativeAdsManager(getApplicationContext(), getResources().getString(R.string.placement_native_large_list), Constant.NATIVE_AD_COUNT);
            nativeAdsManager.loadAds();
            nativeAdsManager.setListener(this);

            // Has to be assigned here because onAdsLoaded and onAdError both use it without a null
            // check.
            recyclerView = findViewById(R.id.recycler_view_large_image_list);
            // Stays visible until one of the ad callbacks dismisses it.
            common_things.show_progress_dialog_1(progressDialog, getResources().getString(R.string.images_downloading));


            Toolbar top_toolbar = findViewById(R.id.id_top_toolbar);
            setSupportActionBar(top_toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);

                // The starting Intent must carry extras with a "list_name" string. Without any
                // extras, getExtras() returns null and this call throws.
                getSupportActionBar().setTitle(getIntent().getExtras().getString("list_name"));


            }

            Window window = this.getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists only from Lollipop on, so older devices keep the default
            // status bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorGradient_11));
            }

            // permitAll lets network calls run on the main thread without
            // NetworkOnMainThreadException on newer Android versions.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
        }
        else
        {
            // Passing true makes the close button open HomeActivity and finish this screen, so the
            // user never stays on an empty list.
            show_information_message("Sorry . Funny memes images not found . Please try again later. Thank you . ", true);
        }

    }

    /**
     * Builds the list with the ads manager passed in, so the adapter can place ad rows. The
     * dismiss at the end closes the dialog opened in onCreate.
     */
    @Override
    public void onAdsLoaded() {

        //Setup recycler view
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        Log.d(TAG, "onAdsLoaded: ");

        // The adapter gets the same Constant.images_list_selected list that the click handlers
        // index into, so the position mapping there must match how this adapter spaces out its ad
        // rows.
        ilawlna = new image_list_adapter_with_large_native_ad(this, Constant.images_list_selected, nativeAdsManager);

        ilawlna.setListItemClickListener(this);
        recyclerView.setAdapter(ilawlna);

        progressDialog.dismiss();


    }

    /**
     * Fallback when ads fail: the same list is shown with no ad rows. Clearing nativeAdsManager is
     * what tells the click handlers to use an offset of 0.
     */
    @Override
    public void onAdError(com.facebook.ads.AdError adError) {
        Log.d(TAG, "onAdError: " + adError.getErrorMessage());

        //Setup recycler view
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no ad rows, the item click handlers map rows one to one.
        nativeAdsManager = null;
        ilawlna = new image_list_adapter_with_large_native_ad(this, Constant.images_list_selected, null);
        ilawlna.notifyDataSetChanged();
        recyclerView.setAdapter(ilawlna);
        ilawlna.setListItemClickListener(this);

        progressDialog.dismiss();
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it also loads the interstitial and
     * returns to HomeActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // respond to menu item selection
            case android.R.id.home:
                onBackPressed();
                return true;
            default:

            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Checks the network before doing any work, turns the adapter position into a list index,
     * records the image, and posts the like.
     */
    @Override
    public void onLikeItemClick(int itemPosition) {
        Log.d(TAG, "onLikeItemClick: " +itemPosition);

        if (!common_things.check_network_connection_is_working(LargeImageListView.this)) {
            show_no_connection_information_message();
            return;

        }

        // number of native ads placed before this position
        int itemPositionReal = itemPosition - itemPosition % Constant.NATIVE_AD_FREQUENCY;
        // The previous line rounds the adapter position down to a multiple of NATIVE_AD_FREQUENCY,
        // so this division is exact and gives the number of ad rows ahead of the tapped row. With
        // ads and a frequency of 5, position 12 becomes 10 and then 2. Past the last ad slot only
        // the NATIVE_AD_COUNT - 1 ad rows that exist are counted. A list without an ads manager
        // has no ad rows.
        itemPositionReal = nativeAdsManager == null ? 0 : Math.min(itemPositionReal / Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);
       // The list index is the adapter position minus the ad rows ahead of it. For example, with
       // ads and a frequency of 5, position 12 gives an offset of 2 and index 10. Without an ads
       // manager the index equals the position.
       int id_image_album_image_data = Constant.images_list_selected.get(itemPosition - itemPositionReal).getId_image_data();

          // Must be set before update_image_like_count runs, because that method stops with an
          // error dialog when Constant.selected_image_modal is null.
          Constant.selected_image_modal = Constant.images_list_selected.get(itemPosition - itemPositionReal);
        update_image_like_count(id_image_album_image_data);

    }

    /**
     * Same position-to-index mapping as onLikeItemClick, followed by the dislike request.
     */
    @Override
    public void onDislikeItemClick(int itemPosition) {
        Log.d(TAG, "onDislikeItemClick: " +itemPosition);
        if (!common_things.check_network_connection_is_working(LargeImageListView.this)) {
            show_no_connection_information_message();
            return;

        }

        int itemPositionReal = itemPosition - itemPosition % Constant.NATIVE_AD_FREQUENCY;
        // Same ad-row offset as the like handler, capped at NATIVE_AD_COUNT - 1 and 0 when no ads
        // manager exists.
        itemPositionReal = nativeAdsManager == null ? 0 : Math.min(itemPositionReal / Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);
     int id_image_album_image_data = Constant.images_list_selected.get(itemPosition - itemPositionReal).getId_image_data();

         Constant.selected_image_modal = Constant.images_list_selected.get(itemPosition - itemPositionReal);
        // update_image_dislike_count checks the id stored in Constant.selected_image_modal rather
        // than this argument. Both come from the same list item here, so they agree.
        update_image_dislike_count(id_image_album_image_data);

    }

    /**
     * Shares the tapped image. Whether the share runs now, waits for a permission grant, or stops
     * depends on the write-storage permission state.
     */
    @Override
    public void onShareItemClick(int itemPosition) {

        if (!common_things.check_network_connection_is_working(LargeImageListView.this)) {
            show_no_connection_information_message();
            return;

        }

        int itemPositionReal = itemPosition - itemPosition % Constant.NATIVE_AD_FREQUENCY;
        itemPositionReal = nativeAdsManager == null ? 0 : Math.min(itemPositionReal / Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);
        int id_image_album_image_data = Constant.images_list_selected.get(itemPosition - itemPositionReal).getId_image_data();

        Constant.selected_image_modal = Constant.images_list_selected.get(itemPosition - itemPositionReal);
       // When permission is already granted the share starts at once. When a rationale is due,
       // only a message is shown and nothing is shared. Otherwise the permission is requested.
       if (ContextCompat.checkSelfPermission(LargeImageListView.this,
               Manifest.permission.WRITE_EXTERNAL_STORAGE)
    != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(LargeImageListView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                show_information_message("Sorry . No permission to read the internal storage.", false);
            }
       else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);

                // Before Android 10 the gallery insert needs this permission, so the share waits
                // for the grant in onRequestPermissionsResult; later versions need none.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    socialShare();
                }

            }

        }
       else
       {
           // share the image
           socialShare();

       }

    }

    /**
     * Turns the position into a list index the same way as the other handlers, then hands the
     * image's name, url and id to a new downloadImage task.
     */
    @Override
    public void onDownloadItemClick(int itemPosition) {

        if (!common_things.check_network_connection_is_working(LargeImageListView.this)) {
            show_no_connection_information_message();
            return;

        }
        int itemPositionReal = itemPosition - itemPosition % Constant.NATIVE_AD_FREQUENCY;
        itemPositionReal = nativeAdsManager == null ? 0 : Math.min(itemPositionReal / Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);
        int id_image_album_image_data = Constant.images_list_selected.get(itemPosition - itemPositionReal).getId_image_data();

        Constant.selected_image_modal = Constant.images_list_selected.get(itemPosition - itemPositionReal);
        // The task builds the saved file's extension from this image name, which must contain
        // exactly one dot, as in "quote.jpg", or the download stops with a message.
        downloadImage downloadImage = new downloadImage(Constant.selected_image_modal.getImage_name(), Constant.selected_image_modal.getImage_url(), id_image_album_image_data);
       // Started without parameters; doInBackground reads the fields set by the constructor
       // instead.
       downloadImage.execute();

    }

    /**
     * Downloads the image on a worker thread, then on the UI thread inserts it into the MediaStore
     * and offers it through a share chooser. A null Uri from either step shows a failure message
     * instead. The share count is sent once the chooser has started, whether or not the user picks
     * a target.
     */
    public void socialShare()
    {
        // Captured before the worker thread starts, so a later tap that changes
        // Constant.selected_image_modal cannot change which image this share sends or counts.
        final Modal_Image_Data image = Constant.selected_image_modal;
        // Only the network fetch runs on this new thread. The MediaStore insert, the chooser and
        // the dialogs are sent back to the UI thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getImageBitmap(image.getImage_url());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap from a failed fetch makes getImageUri return null, which
                        // leads to the failure message below.
                        Uri uri = getImageUri(bitmap);
                        if(uri!=null)
                        {

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("image/*");
                            startActivity(Intent.createChooser(intent, "Best Funny memes collection."));

                            // Posts the share count for the captured image id, which
                            // update_image_share_count_in_database ignores when it is below 1.
                            update_image_share_count_in_database(image.getId_image_data());


                        }

                        else
                        {
                            show_information_message("Sorry . Post share not successful.Please try again later. Thank you.", false);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches and decodes the image at the url in a blocking call, so it must be run off the UI
     * thread, as socialShare does. Returns null when an IOException occurs or when BitmapFactory
     * cannot decode the stream.
     */
    private Bitmap getImageBitmap(String url)
    {
        Bitmap bm = null;
        try
        {
            URL url_1 = new URL(url);
            // The connection is wrapped by Firebase Performance's instrument call before it is
            // cast to HttpURLConnection.
            HttpURLConnection conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url_1.openConnection());
            conn.setDoInput(true);
            conn.connect();
            InputStream input = conn.getInputStream();
            bm = BitmapFactory.decodeStream(input);
            input.close();
            conn.disconnect();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.d(TAG, "getImageBitmap: ");
        }
        return bm;
    }

    /**
     * Returns null for a null bitmap or when the MediaStore insert fails; socialShare treats both
     * the same way.
     */
    public Uri getImageUri(Bitmap inImage) {
        if (inImage == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage adds the bitmap to the device's image store under the title "Title" and
        // returns its content URI as a string, or null on failure.
        String path = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), inImage, "Title", null);
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }

    /**
     * For id 0 this builds a horizontal progress dialog with a maximum of 100 and stores it in the
     * shared progressDialog field, so later dismiss and setProgress calls act on this instance.
     * Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("File Downloading . Please wait . ");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    /**
     * Posts id_image to the view-count endpoint. When the JSON reply has result "true" and an
     * extra_data object holding total_views, it writes "Views : n" into the given TextView. Ids
     * below 1 return before any request is made.
     */
    private void update_image_view_count_in_database(int id_image_album, final TextView textView_view_count) {

        String url = getApplicationContext().getResources().getString(R.string.host_name) + "/Control/control_update_image_view_count.php";

        if (id_image_album < 1) {
            Log.d(TAG, "update_image_album_view_count: Sorry . Image album id not found");
            return;
        }

        // POST request whose form body comes from getParams below. The response and error
        // listeners run on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != "" && response != "null" && response != null) {

                            try {
                                JSONObject jResult = new JSONObject(response);
                                if (jResult.get("result") != "" && jResult.get("result") != "null" && jResult.get("result") != null) {
                                    if (jResult.get("result").toString() == "false" || jResult.get("result").toString().equals("false")) {
                                        Log.d(TAG, jResult.get("response").toString());
                                    } else if (jResult.get("result").toString() == "true" || jResult.get("result").toString().equals("true")) {

                                        //show image album date to user
                                        if (jResult.get("extra_data") != "" && jResult.get("extra_data") != "null" && jResult.get("extra_data") != null) {

                                            // getJSONObject throws JSONException when extra_data
                                            // is not an object; the catch below logs it and the
                                            // TextView stays unchanged.
                                            JSONObject jsonObject = jResult.getJSONObject("extra_data");

                                            if (jsonObject != null) {
                                                if (jsonObject.get("total_views") != "" && jsonObject.get("total_views") != "null" && jsonObject.get("total_views") != null) {
                                                    // getInt also throws JSONException when total_views
                                                    // is not numeric, which ends in the same catch.
                                                    textView_view_count.setText("Views : " + jsonObject.getInt("total_views"));
                                                }
                                            }
                                        }

                                    } else {
                                        Log.d(TAG, "Image album date not successfully return");
                                    }


                                } else {
                                    Log.d(TAG, "onResponse: Sorry . result data not found . ");

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                                Log.d(TAG, "onResponse: JSON ERROR + " + e.toString());
                            }

                        } else {
                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v(TAG, error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();

                data.put("id_image", Integer.toString(id_image_album));

                return data;
            }

        };

        // Queued on the app's one request queue.
        RequestQueue requestQueue = common_things.get_request_queue(getApplicationContext());
        // Unlike the other count requests, this one replaces the default retry policy. Only the
        // timeout argument is changed, while the retry count and backoff multiplier keep Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }
    /**
     * Posts id_image to the share-count endpoint and only logs the outcome. No dialog is shown or
     * dismissed, and the queue's default retry policy applies.
     */
    private void update_image_share_count_in_database(int id_image_album) {

        String url = getApplicationContext().getResources().getString(R.string.host_name) + "/Control/control_update_image_share_count.php";

        if (id_image_album < 1) {
            Log.d(TAG, "update_image_share_count_in_database: +" + " Sorry . Image id not found . ");
            return;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != "" && response != "null" && response != null) {

                            try {
                                JSONObject jResult = new JSONObject(response);
                                if (jResult.get("result") != "" && jResult.get("result") != "null" && jResult.get("result") != null) {
                                    if (jResult.get("result").toString() == "false" || jResult.get("result").toString().equals("false")) {
                                        Log.d(TAG, jResult.get("response").toString());
                                    } else if (jResult.get("result").toString() == "true" || jResult.get("result").toString().equals("true")) {

                                        Log.d(TAG, "onResponse: Successfully updated image album view count");
                                        Log.d(TAG, "onResponse: " + jResult.get("response"));

                                    } else {
                                        Log.d(TAG, "Image album date not successfully return");
                                    }


                                } else {
                                    Log.d(TAG, "onResponse: Sorry . result data not found . ");

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                                Log.d(TAG, "onResponse: JSON ERROR + " + e.toString());
                            }

                        } else {
                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v(TAG, error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();

                data.put("id_image", Integer.toString(id_image_album));

                return data;
            }

        };

        RequestQueue requestQueue = common_things.get_request_queue(getApplicationContext());

        requestQueue.add(stringRequest);

    }

    /**
     * Posts id_image to the download-count endpoint and only logs the reply. Ids below 1 return
     * before any request is made.
     */
    private void update_image_download_count_in_database(int id_image_album, final TextView textView_view_count) {

        String url = getApplicationContext().getResources().getString(R.string.host_name) + "/Control/control_update_image_download_count.php";

        if (id_image_album < 1) {
            Log.d(TAG, "update_image_share_count_in_database: +" + " Sorry . Image id not found . ");
            return;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != "" && response != "null" && response != null) {

                            try {
                                JSONObject jResult = new JSONObject(response);
                                if (jResult.get("result") != "" && jResult.get("result") != "null" && jResult.get("result") != null) {
                                    if (jResult.get("result").toString() == "false" || jResult.get("result").toString().equals("false")) {
                                        Log.d(TAG, jResult.get("response").toString());
                                    } else if (jResult.get("result").toString() == "true" || jResult.get("result").toString().equals("true")) {

                                        Log.d(TAG, "onResponse: Successfully updated image album view count");
                                        Log.d(TAG, "onResponse: " + jResult.get("response"));

                                    } else {
                                        Log.d(TAG, "Image album date not successfully return");
                                    }


                                } else {
                                    Log.d(TAG, "onResponse: Sorry . result data not found . ");

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                                Log.d(TAG, "onResponse: JSON ERROR + " + e.toString());
                            }

                        } else {
                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v(TAG, error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();

                data.put("id_image", Integer.toString(id_image_album));

                return data;
            }

        };

        RequestQueue requestQueue = common_things.get_request_queue(getApplicationContext());

        requestQueue.add(stringRequest);

    }

    /**
     * Likes are sent with the device's Android id, as mac_address, alongside the image id. The
     * checks run in order: Android id, selected image, id, then url. Each failure returns before
     * the progress dialog is shown, so nothing needs dismissing.
     */
    public void update_image_like_count(final int id_currant_view_image_id)
    {

        // Built from the host_name string resource, so every count endpoint shares the same server
        // base.
        String url = getApplicationContext().getResources().getString(R.string.host_name) + "/Control/control_update_image_like_count.php";
        final String android_id = common_things.get_android_id_of_mobile(getApplicationContext());
        // The Android id goes to the server as mac_address. A null, "null" or empty value stops
        // the like before anything is sent.
        if (android_id == null || android_id == "null" || android_id.length() == 0) {
            common_things.show_information_massege(getApplicationContext() , "Sorry . Mobile MAC Address Not found . ");
            return;
        }

        if (Constant.selected_image_modal == null )
        {
            Log.d(TAG, "get_image_list_by_image_album_id: " + "Sorry . Click image album data not found");
            show_information_message("Sorry . Selected image data not found . Please try again. Thank you." , false);

            return;

        }

        if (id_currant_view_image_id < 1) {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . Image album id not found . " );
            show_information_message("Sorry . valid image id not found . Please try again later. Thank you . " , false);

            return;
        }

        if (url == "" || url == null)
        {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . image data url not found . ");
            show_information_message("Sorry . valid image URL not found . Please try again . Thank you . " ,false);

            return;
        }


        // show progress dialog
        common_things.show_progress_dialog_1(progressDialog, "Processing");

        // Every branch of both listeners dismisses progressDialog, so the "Processing" dialog
        // closes whatever the server sends or when the request fails.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v(TAG, "Data List >>>>>>>>>>>> " + response);
                        if (response != "" && response != "null" && response != null) {
                            try {
                                JSONObject jResult = new JSONObject(response);

                                if (jResult.get("result") != "" && jResult.get("result") != "null" && jResult.get("result") != null)
                                {
                                    // A "false" result logs the server's response text and shows
                                    // nothing to the user, unlike the dislike path, which displays
                                    // that text.
                                    if (jResult.get("result").toString() == "false" || jResult.get("result").toString().equals("false")) {
                                        progressDialog.dismiss();
                                        Log.d(TAG, jResult.get("response").toString());
                                    } else if (jResult.get("result").toString() == "true" || jResult.get("result").toString().equals("true"))
                                    {
                                        if (jResult.get("result") != "" && jResult.get("result") != "null" && jResult.get("result") != null)
                                        {
                                            Log.d(TAG, "onResponse: " + jResult.get("response").toString());
                                            progressDialog.dismiss();

                                        } else
                                        {
                                            progressDialog.dismiss();
                                            Log.d(TAG, "Sorry . Image Album Result not found");
                                        }


                                    } else
                                    {
                                        progressDialog.dismiss();
                                        Log.d(TAG, "Image album date not successfully return");
                                    }


                                } else
                                {
                                    progressDialog.dismiss();
                                    Log.d(TAG, "onResponse: Sorry . result data not found . ");

                                }


                            } catch (JSONException e)
                            {
                                progressDialog.dismiss();
                                e.printStackTrace();
                                Log.d(TAG, "onResponse: " + e.toString());
                            }

                        } else {
                            progressDialog.dismiss();
                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout and HTTP errors all arrive here, and the dialog is
                        // closed so the screen does not stay blocked.
                        progressDialog.dismiss();
                        Log.d(TAG, "onErrorResponse: " + error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();

                data.put("id_image", Integer.toString(id_currant_view_image_id));
                data.put("mac_address", android_id);

                return data;
            }

        };

        RequestQueue requestQueue = common_things.get_request_queue(getApplicationContext());

        requestQueue.add(stringRequest);


    }

    /**
     * Follows the same order of checks as update_image_like_count, but it validates
     * Constant.selected_image_modal's own id and reports each problem through
     * common_things.show_information_massege instead of the dialog.
     */
    public void update_image_dislike_count(final int id_current_view_image_id)
    {

        String url = getApplicationContext().getResources().getString(R.string.host_name) + "/Control/control_update_image_dislike_count.php";
        final String android_id = common_things.get_android_id_of_mobile(getApplicationContext());
        if (android_id == null || android_id == "null" || android_id.length() == 0) {
            common_things.show_information_massege(getApplicationContext() , "Sorry . Mobile MAC Address Not found . ");
            return;
        }

        if (Constant.selected_image_modal == null )
        {
            Log.d(TAG, "get_image_list_by_image_album_id: " + "Sorry . Click image album data not found");
            common_things.show_information_massege(getApplicationContext() , "Sorry . Click image album data not found");

            return;

        }

        if (Constant.selected_image_modal.getId_image_data() < 1) {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . Image album id not found . " );
            common_things.show_information_massege(getApplicationContext() , "Sorry . Image album id not found . " );

            return;
        }

        if (url == "" || url == null)
        {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . image data url not found . ");
            common_things.show_information_massege(getApplicationContext() , "Sorry . image data url not found . " );
            return;
        }


        // show progress dialog
        common_things.show_progress_dialog_1(progressDialog, "Processing");

        // As in the like request, each listener branch dismisses the shared dialog before it
        // returns.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != "" && response != "null" && response != null) {
                            try {
                                JSONObject jResult = new JSONObject(response);

                                if (jResult.get("result") != "" && jResult.get("result") != "null" && jResult.get("result") != null)
                                {
                                    if (jResult.get("result").toString() == "false" || jResult.get("result").toString().equals("false")) {
                                        progressDialog.dismiss();
                                        Log.d(TAG, jResult.get("response").toString());
                                        // A "false" result shows the server's response text to the
                                        // user, as well as logging it.
                                        common_things.show_information_massege(LargeImageListView.this , jResult.get("response").toString());
                                    } else if (jResult.get("result").toString() == "true" || jResult.get("result").toString().equals("true"))
                                    {
                                        if (jResult.get("result") != "" && jResult.get("result") != "null" && jResult.get("result") != null)
                                        {
                                            Log.d(TAG, "onResponse: " + jResult.get("response").toString());
                                            progressDialog.dismiss();

                                        } else
                                        {
                                            progressDialog.dismiss();
                                            Log.d(TAG, "Sorry . Image Album Result not found");
                                        }


                                    } else
                                    {
                                        progressDialog.dismiss();
                                        Log.d(TAG, "Image album date not successfully return");
                                    }


                                } else
                                {
                                    progressDialog.dismiss();
                                    Log.d(TAG, "onResponse: Sorry . result data not found . ");

                                }


                            } catch (JSONException e)
                            {
                                progressDialog.dismiss();
                                e.printStackTrace();
                                Log.d(TAG, "onResponse: " + e.toString());
                            }

                        } else {
                            progressDialog.dismiss();
                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.d(TAG, "onErrorResponse: " + error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();

                data.put("id_image", Integer.toString(id_current_view_image_id));
                data.put("mac_address", android_id);

                return data;
            }

        };

        RequestQueue requestQueue = common_things.get_request_queue(getApplicationContext());

        requestQueue.add(stringRequest);


    }

    /**
     * The dialog cannot be cancelled, so only its close button dismisses it. With go_back_status
     * true, closing also opens HomeActivity and finishes this screen. Callers pass literal values,
     * so the Boolean is never null here.
     */
    private void show_information_message(String message, final Boolean go_back_status) {
        Log.d(TAG, "open_layout_form: ");
        AlertDialog.Builder mBulder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_information_message, null);

        TextView textView_message = dialogView.findViewById(R.id.text_message_layout_information_message);
        // set text to textview
        textView_message.setText(message);

        mBulder.setView(dialogView);
        mBulder.setCancelable(false);
        final AlertDialog dialog1 = mBulder.create();
        dialog1.show();
        Button button_close = dialogView.findViewById(R.id.button_close_layout_information_message);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();

                // redirect into the main activity
                if(go_back_status)
                {
                    startActivity(new Intent(LargeImageListView.this, HomeActivity.class));
                    finish();
                }


            }
        });


    }

    /**
     * The close button only dismisses the dialog; the action that found no connection is not
     * retried.
     */
    private void show_no_connection_information_message() {
        Log.d(TAG, "open_layout_form: ");
        AlertDialog.Builder mBulder = new AlertDialog.Builder(this);
        View layout_form_no_connection_mview = getLayoutInflater().inflate(R.layout.layout_no_connection_message, null);

        mBulder.setView(layout_form_no_connection_mview);
        mBulder.setCancelable(false);
        final AlertDialog dialog1 = mBulder.create();
        dialog1.show();
        Button button_close = layout_form_no_connection_mview.findViewById(R.id.button_quite_layout_no_connecion_message);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();



            }
        });



    }

    /**
     * Does not call super.onBackPressed(). Instead, going back means loading the interstitial,
     * opening HomeActivity and finishing this activity.
     */
    @Override
    public void onBackPressed() {


                    // Only starts the load; the ad is shown from the listener's onAdLoaded
                    // callback, not here.
                    load_interstitial_add();


            // HomeActivity takes this screen's place, so screens don't pile up on the back stack.
            startActivity(new Intent(LargeImageListView.this, HomeActivity.class));
            finish();



    }

    /**
     * Each call builds a new listener and starts a new load of the same interstitial. The listener
     * acts only in onAdLoaded, where it shows the ad, so a failed load shows nothing and reports
     * nothing.
     */
    private void load_interstitial_add()
    {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // load the interstitial ads
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The read request in onCreate and the write request in onShareItemClick both use code 1,
        // so both land here, and only the first result is checked. A granted write request goes on
        // with the share that waited for it before Android 10.
        if (requestCode != 1) {
            // Any other request code is ignored, including a write request made with a code other
            // than 1.
            return;
        }
        // An empty grantResults array, which comes from a cancelled request, is treated the same
        // as a denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            show_information_message("Permission denied to read your External storage", false);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            socialShare();
        }
    }

    /**
     * Downloads the image into the public Downloads directory in the background. onPostExecute
     * then runs on the UI thread to close the dialog and, once the file is saved, post the download
     * count; a download that failed shows why instead.
     */
    class downloadImage extends AsyncTask<String, String, String> {
          String image_name;
          String image_url;
          int id_image;
          ProgressDialog progressBar = new ProgressDialog(LargeImageListView.this , R.style.style_progress_bar);

        TextView textView_total_download;

        /**
         * Stores the values doInBackground needs; the AsyncTask parameters are not used.
         */
        public downloadImage(String name, String url , int id_image) {
            this.image_name = name;
            this.image_url = url;
            this.id_image = id_image;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Uses the activity's shared progressDialog; onProgressUpdate and onPostExecute update
            // and close that same dialog.
            common_things.show_progress_dialog_1(progressDialog, "Processing");
        }

        @Override
        protected String doInBackground(String... params) {
            int count;
            OutputStream output = null;
            File file = null;
            try {
                URL url = new URL(image_url);
                URLConnection connection = (URLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();
                // The later progress math divides by this length. A length of 0 throws
                // ArithmeticException, which the catch turns into the failure message, and a
                // length of -1 (unknown) gives negative percentages.
                int lenghtOfFile = connection.getContentLength();
                // This first connection is used only to read the length. The bytes are read from a
                // second request opened on the next line.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
                // Reads through an 8192-byte buffer from a new stream on the same url.
                InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);
                // Files are saved into the shared public Downloads directory.
                String PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

                //**********  Extracting extension of the file
                String[] extension_ar = image_name.split("\\.");
                String imageName = "";
                if (extension_ar.length == 2) // To check there is an extension
                {
                    String extension = extension_ar[1];

                    if (extension != null) {
                        // The current time in milliseconds becomes the file name, so saving the
                        // same image twice creates two files rather than overwriting one.
                        imageName = Long.toString(System.currentTimeMillis()) + "." + extension;
                    } else {
                        Log.d(TAG, "doInBackground: Sorry . Invalid Image Extension  ");
                        // shown by onPostExecute, on the UI thread
                        return "Sorry . Invalid image file found . Pleaes try again later . Thank you . ";
                    }
                } else {
                    Log.d(TAG, "doInBackground: Sorry . Image extension Not Found . ");
                    return "Sorry . Valid image type not found . Please try again later . Thank you . ";
                }

                // output is opened before file is assigned. If opening the stream throws, file
                // stays null and the catch has nothing to clean up.
                output = new FileOutputStream(PATH + "/" + imageName);
                file = new File(PATH + "/" + imageName);
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;


                    // Percentage done so far: for example, 51200 of 102400 bytes gives (5120000) /
                    // 102400 = 50. It reaches the UI thread as a string.
                    publishProgress("" + (int) (total * 100) / lenghtOfFile);

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "doInBackground: error occured + " + e.toString());
                // A download that broke off leaves no empty or partial file behind.
                if (file != null) {
                    try {
                        output.close();
                    } catch (IOException closing) {
                        Log.d(TAG, "doInBackground: " + closing);
                    }
                    file.delete();
                }
                // A non-null result tells onPostExecute to show this message instead of counting
                // the download.
                return "Sorry . Image download not successful . Please try again later . Thank you . ";
            }
            // null: the image is saved
            return null;
        }

        /**
         * Runs on the UI thread and parses the percentage string that doInBackground published.
         */
        protected void onProgressUpdate(String... progress) {

            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String fail_message) {

            // The dialog is closed first, so it disappears whether the download succeeded or
            // failed.
            progressDialog.dismiss();
            if (fail_message != null) {
                show_information_message(fail_message, false);
                return;
            }
            // Reached only after the file was fully written. textView_total_download is passed
            // through, but the count request only logs its reply.
            update_image_download_count_in_database(id_image ,  textView_total_download);

            // The success message comes from a string resource, unlike the failure texts, which
            // are written inline.
            show_information_message(getResources().getString(R.string.message_image_download_successful) , false);



        }
    }
}
