/*
 * Backs a ViewPager that shows one quote image per page, with its view, like, dislike, share and
 * download totals and four action buttons. instantiateItem inflates each page, fills it from
 * image_list, records the item in Constant.selected_image_modal and, once per new current item,
 * posts a view count. Each button reads its image from Constant.images_list_selected at the
 * pager's current item, then posts to a server endpoint with Volley, after saving or sharing the
 * image where needed. A successful response writes the new total into that page's label and into
 * the matching entry of the static lists in Constant. Like, dislike and download share the
 * caller's progressDialog, shown before the work starts and dismissed when it ends.
 */
package com.renvalix.sinhalaquoteimage.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.renvalix.sinhalaquoteimage.Constant;
import com.renvalix.sinhalaquoteimage.Modal.Modal_Image_Data;
import com.renvalix.sinhalaquoteimage.R;
import com.renvalix.sinhalaquoteimage.common_things;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages are keyed by their own root views, so destroyItem can remove the object it receives
 * directly. The page count comes from image_list, but the ids, names and URLs used by the buttons
 * come from Constant.images_list_selected at the same position, so both lists must hold the same
 * items in the same order.
 */
public class ViewPageAdapter extends PagerAdapter {
    private static final String TAG = "ViewPageAdapter";

    /**
     * Used for inflating layouts, reading resources, Glide loads, the shared request queue and
     * starting the share chooser; dialogs are built on context_for_alert_dialog instead.
     */
    private Context context;
    /**
     * Reassigned to the like button of each page as that page is built, so afterwards it refers to
     * the last page built. Each page's listener is attached right after the assignment, so every
     * page still gets its own listener.
     */
    private Button button_like;
    /**
     * The caller's list object itself is kept, not a copy; getCount and the initial label values
     * of each page read from it.
     */
    private ArrayList<Modal_Image_Data> image_list;
    /**
     * Fetched again from context on every instantiateItem call.
     */
    LayoutInflater layoutInflater;
    String placement_id;

    /**
     * Context for the AlertDialog builders and the information messages, so those dialogs appear
     * over the screen that is showing.
     */
    private Context context_for_alert_dialog;
    /**
     * Shared by like, dislike and download: each shows it through common_things before starting
     * and dismisses it on every exit of its callback or task. onCreateDialog can replace it with a
     * new instance.
     */
    private ProgressDialog progressDialog;
    private String host_name;
    /**
     * Applied to every count label and every button of each page.
     */
    private Typeface typeface;

    LinearLayout linearLayout_ad_rectangular;

    private boolean rectangular_add_fail_status = true;
    private int rectangular_add_count = 0;

    // folder path where image store
    private String image_store_path;

    private int update_position = -1;


    /**
     * Stores the references as given and checks nothing; a null list only fails later, when
     * getCount or instantiateItem reads it.
     */
    public ViewPageAdapter(Context context, ArrayList<Modal_Image_Data> image_list, Typeface typeface, ProgressDialog progressDialog, Context context_for_alert_dialog ) {
        this.context = context;
        this.image_list = image_list;
        this.typeface = typeface;
        this.progressDialog = progressDialog;
        this.context_for_alert_dialog = context_for_alert_dialog;
    }

    /**
     * The pager asks for this size when it lays out pages; after image_list changes, it only sees
     * the new size once notifyDataSetChanged has been called on this adapter.
     */
    @Override
    public int getCount() {
        return image_list.size();
    }

    /**
     * instantiateItem returns the page view itself as its key, so identity is the whole test.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Called by the pager for the current page and its neighbours. It builds and attaches the page
     * view, fills the labels and images, may post a view count, and wires the four buttons; the
     * returned view is the key that the pager later passes to isViewFromObject and destroyItem.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem: position >>>>>>>>>>>>>>>>  "+position);

        // Static field read elsewhere in the app. Because neighbours are built too, after a swipe
        // it may hold the item of a page next to the shown one; the like and dislike methods check
        // it before posting.
        Constant.selected_image_modal = image_list.get(position);

        View view = null;
        // The inflater comes from context on each call, so a page can be built whenever the pager
        // asks.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; the pager supplies layout params when the view is added below.
        view = layoutInflater.inflate(R.layout.layout_image_preview_item, null);
        ViewPager viewPager = (ViewPager) container;
        // Tagged with its position, so the current page can be found among the built ones.
        view.setTag(position);
        // PagerAdapter requires instantiateItem to add the view to the container itself before
        // returning it; the tag set above must already be in place when the view count block
        // searches by tag.
        viewPager.addView(view, 0);

        // Every lookup runs in this page's own view tree, so the listeners below close over this
        // page's labels and image view.
        button_like = view.findViewById(R.id.id_button_like_image_preview);
        Button button_dislike = view.findViewById(R.id.id_button_dislike_image_preview);
        Button button_share = view.findViewById(R.id.id_button_share_image_preview);
        Button button_download = view.findViewById(R.id.id_button_download_image_preview);
        final ImageView image_view_preview = view.findViewById(R.id.id_image_view_xxx);
        final TextView text_view_likes = view.findViewById(R.id.id_text_view_likes_image_preview);
        final TextView text_view_dislikes = view.findViewById(R.id.id_text_view_dislikes_image_preview);
        final TextView text_view_shares = view.findViewById(R.id.id_text_view_shares_image_preview);
        final TextView text_view_downloads = view.findViewById(R.id.id_text_view_downloads_image_preview);
        final TextView text_view_views = view.findViewById(R.id.id_text_view_views_image_preview);

        // The same typeface object is applied to all five count labels and all four buttons.
        text_view_likes.setTypeface(typeface);
        text_view_dislikes.setTypeface(typeface);
        text_view_shares.setTypeface(typeface);
        text_view_views.setTypeface(typeface);
        text_view_downloads.setTypeface(typeface);
        button_like.setTypeface(typeface);
        button_dislike.setTypeface(typeface);
        button_share.setTypeface(typeface);
        button_download.setTypeface(typeface);

        // Icon views for the five totals; each is only filled with a drawable below.
        ImageView image_view_likes = view.findViewById(R.id.id_image_view_likes_image_preview);
        ImageView image_view_dislikes = view.findViewById(R.id.id_image_view_dislikes_image_preview);
        ImageView image_view_views = view.findViewById(R.id.id_image_view_views_image_preview);
        ImageView image_view_shares = view.findViewById(R.id.id_image_view_shares_image_preview);
        ImageView image_view_downloads = view.findViewById(R.id.id_image_view_downloads_image_preview);

        // Initial totals come from the stored model item. They change only when a server response
        // rewrites a label, or when the page is rebuilt from an item whose totals were updated.
        text_view_views.setText("Views : "+ Constant.selected_image_modal.getViews_image_data());
        text_view_likes.setText("Likes : "+ Constant.selected_image_modal.getLikes_image_data());

        text_view_dislikes.setText("Dislikes : "+ Constant.selected_image_modal.getDislikes_image_data());
        text_view_shares.setText("Shares : "+ Constant.selected_image_modal.getShares_image_data()+" ");
        text_view_downloads.setText("Downloads : "+ Constant.selected_image_modal.getDownloads_image_data() +" ");

        // Icons go through Glide like the remote image, centred inside their views without
        // cropping.
        Glide.with(context).load(R.drawable.ic_outline_remove_red_eye_24).apply(new RequestOptions().centerInside()).into(image_view_views);
        Glide.with(context).load(R.drawable.ic_outline_thumb_up_24).apply(new RequestOptions().centerInside()).into(image_view_likes);
        Glide.with(context).load(R.drawable.ic_outline_thumb_down_24).apply(new RequestOptions().centerInside()).into(image_view_dislikes);
        Glide.with(context).load(R.drawable.ic_outline_share_24).apply(new RequestOptions().centerInside()).into(image_view_shares);
        Glide.with(context).load(R.drawable.ic_outline_cloud_download_24).apply(new RequestOptions().centerInside()).into(image_view_downloads);

        // Loads asynchronously. Share later reads the bitmap back from this ImageView, so a share
        // pressed before loading ends finds no bitmap and ends in the share-failed message.
        Glide.with(context).load(  Constant.selected_image_modal.getImage_url()).apply(new RequestOptions().centerInside()).into(image_view_preview);

        // ViewPager also builds neighbouring pages, so this method runs several times per swipe.
        // The view count is sent at most once per current item. update_position holds the last
        // current item counted (-1 means none yet). The id comes from
        // Constant.images_list_selected at getCurrentItem(), not from position, and the new total
        // goes to the current page's view count text. Only the latest counted position is
        // remembered, so returning to an earlier page can count it again.
        if((update_position<0) || ( update_position!=viewPager.getCurrentItem() )) {
            Log.d(TAG, "instantiateItem: >>>>>>>>>>>>>>>          " + viewPager.getCurrentItem());
            // findViewWithTag compares tags with equals, so the boxed Integer from getCurrentItem
            // matches the boxed position set on the page earlier.
            View current_page = viewPager.findViewWithTag(viewPager.getCurrentItem());
            // The label passed in belongs to the current page, which need not be the page being
            // built in this call, since this call may be for a neighbour.
            update_image_view_count_in_database(Constant.images_list_selected.get(viewPager.getCurrentItem()).getId_image_data(), current_page.findViewById(R.id.id_text_view_views_image_preview));
            update_position = viewPager.getCurrentItem();

        }

        // The position is read at click time. The button sits on the shown page, so it normally
        // equals that page's position; the labels captured here are this page's own.
        button_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position  = viewPager.getCurrentItem();
                int id_currant_view_image_id = Constant.images_list_selected.get(position).getId_image_data();
                update_image_like_count(text_view_likes,text_view_dislikes,id_currant_view_image_id);
            }
        });
        // Same pattern as like, posting to the dislike endpoint; both labels are passed because
        // the server returns both totals.
        button_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position  = viewPager.getCurrentItem();
                int id_current_view_image_id = Constant.images_list_selected.get(position).getId_image_data();
                update_image_dislike_count(text_view_likes,text_view_dislikes,id_current_view_image_id);
            }
        });
        // Share needs the preview ImageView for its bitmap and the image name for the extension
        // that picks the file format.
        button_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position  = viewPager.getCurrentItem();
                int id_image = Constant.images_list_selected.get(position).getId_image_data();
                String image_name = Constant.images_list_selected.get(position).getImage_name();
                socialShare(image_view_preview,image_name,text_view_shares,id_image);
            }
        });
        // The download runs only with a working connection; otherwise the no-connection dialog is
        // shown and no task starts.
        button_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked here, before the task starts, because doInBackground itself does not
                // check the connection.
                if (common_things.check_network_connection_is_working(context)) {
                    int position = viewPager.getCurrentItem();
                    String image_url = Constant.images_list_selected.get(position).getImage_url();
                    String image_name = Constant.images_list_selected.get(position).getImage_name();
                    int id_image = Constant.images_list_selected.get(position).getId_image_data();
                    // A new task is created on each click, since an AsyncTask instance can only be
                    // executed once.
                    new downloadImage(image_name, image_url,text_view_downloads,id_image).execute();
                } else {
                    show_no_connection_information_message();
                }
            }
        });



        return view;
    }

    /**
     * Receives the view returned by instantiateItem and detaches it. Requests already queued for
     * that page still hold its labels and write to them when they respond.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Downloads image_url into the public Downloads folder on a background thread, then raises the
     * server download count for id_image. It is started only after the click handler's network
     * check. A download that failed is not counted, and onPostExecute shows why.
     */
    class downloadImage extends AsyncTask<String, String, String> {

        ProgressDialog progressBar = new ProgressDialog(context, R.style.style_progress_bar);
        /**
         * Download label of the page whose button started the task; the new total from the server
         * is written here.
         */
        TextView textView_total_download;
        String image_name;
        String image_url;
        int id_image;

        /**
         * All values are taken from Constant.images_list_selected at click time, so a later swipe
         * does not change what this task downloads.
         */
        public downloadImage(String image_name, String image_url,TextView textView_total_download, int id_image) {
            this.image_name = image_name;
            this.image_url = image_url;
            this.id_image = id_image;
            this.textView_total_download = textView_total_download;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared dialog, not a new one, so onProgressUpdate and onPostExecute act on the
            // same dialog shown here.
            common_things.show_progress_dialog_1(progressDialog,"Processing");
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            OutputStream output = null;
            File file = null;
            try {
                URL url = new URL(image_url);
                // Wrapped for Firebase Performance monitoring. This first connection is used only
                // to read the content length.
                URLConnection conection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // Closed once the length is known; the body is fetched by a second request below,
                // so the image URL is requested twice per download.
                if (conection instanceof HttpURLConnection) {
                    ((HttpURLConnection) conection).disconnect();
                }

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);

                // Written to the adapter field on each download; files go to the shared public
                // Downloads folder.
                image_store_path  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

                // Split on a literal dot. For "quote.jpg" this gives ["quote", "jpg"] and the
                // download goes on; "quote" (one part) or "my.quote.jpg" (three parts) returns the
                // not-found message before any file is created.
                String[] image_name_parts = image_name.split("\\.");
                if (image_name_parts.length == 2){

                    // The second part becomes the saved file's extension as is, with no case
                    // change.
                    String image_extension = image_name_parts[1];

                    if (image_extension != null) {

                        // Named by the current time in milliseconds plus the original extension,
                        // so repeated downloads of one image create separate files instead of
                        // overwriting.
                        String fileName = Long.toString(System.currentTimeMillis())+"."+image_extension;

                        // Output stream to write file
                        file = new File(image_store_path + "/"+ fileName);

                        // From here on output is non-null, so a failure during the copy closes and
                        // deletes this file in the catch below.
                        output = new FileOutputStream(file);

                        // Copied 1 KB at a time from the buffered stream, with the progress
                        // published after each chunk.
                        byte data[] = new byte[1024];

                        long total = 0;

                        // Progress is (int)(total*100) divided by the content length. For example,
                        // 51200 bytes read of 204800 gives 5120000/204800 = 25. getContentLength()
                        // returns -1 when the server sends no length, which makes the values
                        // negative. A length of 0 throws ArithmeticException on the first chunk;
                        // the catch below logs it and removes the created file.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            // After this onProgressUpdate will be called
                            publishProgress(""+(int)(total*100)/lenghtOfFile);

                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        input.close();

                        // Reached only after the whole body has been written and both streams
                        // closed. The request is only queued here; its listener writes the new
                        // total to the label and the static lists when the server answers.
                        update_image_download_count_in_database(id_image,textView_total_download);

                    } else {
                        Log.d(TAG, "doInBackground: Sorry . Invalid Image Extension  ");
                        // shown by onPostExecute, on the UI thread
                        return "Sorry . Invalid Image Extension . ";
                    }
                } else {
                    Log.d(TAG, "doInBackground: Sorry . Image extension Not Found . ");
                    return "Sorry . Image extension Not Found . ";
                }

            } catch (Exception e) {
                // Any failure in the block ends here: a malformed URL, a network or write error,
                // or the division by zero described above.
                e.printStackTrace();
                Log.d(TAG, "doInBackground: error occured + "+e.toString());
                // A download that broke off leaves no empty or partial file behind.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException closing) {
                        Log.d(TAG, "doInBackground: " + closing);
                    }
                    file.delete();
                }
                // Returned so onPostExecute shows it; the download count is not posted in this
                // case.
                return "Sorry . Image download not successful . Please try again later . ";
            }

            // null: the image is saved and counted; any other value is the message for the user.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String fail_message) {
            // This runs after success and failure alike. It dismisses the shared dialog shown in
            // onPreExecute and shows the completed message, or why the download failed.
            progressDialog.dismiss();
            // Both outcomes use the same information dialog; only the text differs.
            common_things.show_information_massege(context_for_alert_dialog, fail_message != null ? fail_message : "Download Completed. Check Download Folder in Gallery . if not Restart the phone and check");
        }
    }

    /**
     * for update (increase) image view count after view image
     * <p>
     * if data success, the new count is set to the view count textview
     *
     * @param id_image
     * @param textView_view_count
     */
    private void update_image_view_count_in_database(final int id_image, final TextView textView_view_count) {

        // Read from a string resource on each call; this local, not the field of the same name,
        // builds the URL.
        String host_name = context.getResources().getString(R.string.host_name);
        final String url = host_name + "/Control/control_update_image_view_count.php";

        // Ids below 1 send nothing and change no label; only the log records it.
        if (id_image < 1) {
            Log.d(TAG, "update_image_album_view_count: Sorry . Image album id not found");
            return;
        }

        // POST form request. The listener expects a JSON object such as {"result": true,
        // "response": "...", "extra_data": {"total_views": 42}}; the body built by getParams
        // carries only the image id.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An absent body skips parsing and is only logged.
                        if ((response != null) && (response != "") && (response != "null")) {
                            try {
                                // A body that is not a JSON object throws JSONException, which the
                                // catch below only logs.
                                JSONObject jsonObject = new JSONObject(response);
                                //1 check result is not null and not empty
                                if ((jsonObject.get("result") != null) && (jsonObject.get("result") != "") && (jsonObject.get("result") != "null")) {
                                    // toString gives the same text for the JSON boolean false and
                                    // the string "false", so either form counts as a failed
                                    // update, which is only logged here.
                                    if ((jsonObject.get("result").toString() == "false") || (jsonObject.get("result").toString().equals("false"))) {
                                        Log.d(TAG, jsonObject.get("response").toString());
                                        // success return message
                                    } else if (((jsonObject.get("result").toString() == "true") || (jsonObject.get("result").toString().equals("true")))) {
                                        //2 check extra data is not null and not empty
                                        if ((jsonObject.get("extra_data") != null) && (jsonObject.get("extra_data") != "") && (jsonObject.get("extra_data") != "null")) {
                                            //3 get extra data (like total_view , likes,dislikes etc..)
                                            JSONObject jsonObject_Data = jsonObject.getJSONObject("extra_data");
                                            // getInt accepts a number or a numeric string, so 42
                                            // and "42" both give 42; anything else throws into the
                                            // catch and the label keeps its old value.
                                            if ((jsonObject_Data != null) && (jsonObject_Data.get("total_views") != "") && (jsonObject_Data.get("total_views") != "null") && (jsonObject_Data.get("total_views") != null)) {

                                                // Writes to the label passed in by instantiateItem,
                                                // which belongs to the page that was current when
                                                // the count was sent.
                                                textView_view_count.setText("Views : "+jsonObject_Data.getInt("total_views"));

                                                // update all view page image view count for update all page view data
                                                update_image_list_view_count_on_vertual_data_list(id_image, jsonObject_Data.getInt("total_views"));
                                            }
                                        }

                                    } else {
                                        // Reached for any result other than true or false.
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
                    // Network and HTTP errors are only logged; the label and the lists keep their
                    // old values.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v(TAG, error.toString());

                    }
                }
        ) {

            // Sent as form fields, with the image id as the only parameter.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("id_image", Integer.toString(id_image));
                return params;
            }
        };
        // Queued on the app's one request queue. The request runs
        // asynchronously and this method returns at once.
        RequestQueue requestQueue = common_things.get_request_queue(context);
        // Initial timeout 0 with Volley's default retry count and backoff multiplier. Only the
        // view count request sets its own policy; the other requests here keep the request
        // default.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        requestQueue.add(stringRequest);
    }

    /**
     * for update (increase) image share count after share image
     * <p>
     * if data success, the new count is set to the share count textview
     *
     * @param id_image
     * @param textView_image_share_count
     */
    private void update_image_share_count_in_database(final int id_image, final TextView textView_image_share_count) {

        // Same request shape as the view count, against the share endpoint; the response is
        // expected to carry total_shares inside extra_data.
        String host_name = context.getResources().getString(R.string.host_name);
        final String url = host_name + "/Control/control_update_image_share_count.php";

        // Ids below 1 post nothing and leave the share label unchanged, though socialShare has
        // already opened the chooser by then.
        if (id_image < 1) {
            Log.d(TAG, "update_image_share_count_in_database: + Sorry . Image id not found . ");
            return;
        }

        // The response goes through the same JSON checks as the view count listener.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if ((response != null) && (response != "") && (response != "null")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                //1 check result is not null and not empty
                                if ((jsonObject.get("result") != null) && (jsonObject.get("result") != "") && (jsonObject.get("result") != "null")) {
                                    if ((jsonObject.get("result").toString() == "false") || (jsonObject.get("result").toString().equals("false"))) {
                                        Log.d(TAG, jsonObject.get("response").toString());
                                        // success return message
                                    } else if (((jsonObject.get("result").toString() == "true") || (jsonObject.get("result").toString().equals("true")))) {
                                        //2 check extra data is not empty
                                        if ((jsonObject.get("extra_data") != "") && (jsonObject.get("result") != "null") && (jsonObject.get("result") != null)) {
                                            //3 get extra data (like total_view , likes,dislikes etc..)
                                            JSONObject jsonObject_Data = jsonObject.getJSONObject("extra_data");
                                            if (jsonObject_Data != null) {

                                                // get returns the raw value, so a number or a string
                                                // is shown exactly as the server sent it.
                                                textView_image_share_count.setText("Share : "+jsonObject_Data.get("total_shares"));

                                                // getInt throws if total_shares is not numeric,
                                                // after the label has already been set; the catch
                                                // then logs it and the static lists keep their old
                                                // value.
                                                update_image_list_share_count_on_vertual_data_list(id_image, jsonObject_Data.getInt("total_shares"));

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
                        // Failures leave the label and the lists unchanged; the user gets no
                        // message.
                        Log.v(TAG, error.toString());

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("id_image", Integer.toString(id_image));
                return params;
            }
        };
        // No retry policy is set, so Volley's request default applies.
        RequestQueue requestQueue = common_things.get_request_queue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * for update (increase) image download count after download image
     * <p>
     * if data success, the new count is set to the download count textview
     *
     * @param id_image
     * @param textView_download_count
     */
    private void update_image_download_count_in_database(final int id_image, final TextView textView_download_count) {

        // Called from downloadImage.doInBackground after the file has been fully written.
        String host_name = context.getResources().getString(R.string.host_name);
        final String url = host_name + "/Control/control_update_image_download_count.php";

        // An id below 1 means the file stays saved but is never counted on the server.
        if (id_image < 1) {
            Log.d(TAG, "update_image_share_count_in_database: + Sorry . Image id not found . ");
            return;
        }

        // Same JSON handling as the view count, with total_downloads expected inside extra_data.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if ((response != null) && (response != "") && (response != "null")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                //1 check result is not null and not empty
                                if ((jsonObject.get("result") != null) && (jsonObject.get("result") != "") && (jsonObject.get("result") != "null")) {
                                    if ((jsonObject.get("result").toString() == "false") || (jsonObject.get("result").toString().equals("false"))) {
                                        Log.d(TAG, jsonObject.get("response").toString());
                                        // success return message
                                    } else if (((jsonObject.get("result").toString() == "true") || (jsonObject.get("result").toString().equals("true")))) {
                                        //2 check extra data is not null and not empty
                                        if ((jsonObject.get("extra_data") != null) && (jsonObject.get("extra_data") != "") && (jsonObject.get("extra_data") != "null")) {
                                            //3 get extra data (like total_view , likes,dislikes etc..)
                                            JSONObject jsonObject_Data = jsonObject.getJSONObject("extra_data");
                                            if ((jsonObject_Data != null) && (jsonObject_Data.get("total_downloads") != "") && (jsonObject_Data.get("total_downloads") != "null") && (jsonObject_Data.get("total_downloads") != null)) {

                                                // The raw value is shown as sent, while the list
                                                // update below needs it as an int.
                                                textView_download_count.setText("Downloads : "+jsonObject_Data.get("total_downloads"));

                                                // If total_downloads is not numeric, getInt throws
                                                // into the catch after the label has already
                                                // changed.
                                                update_image_list_download_count_on_vertual_data_list(id_image, jsonObject_Data.getInt("total_downloads"));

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
                        // Errors are only logged; the download itself has already succeeded and
                        // been reported by onPostExecute.
                        Log.v(TAG, error.toString());

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("id_image", Integer.toString(id_image));
                return params;
            }
        };
        RequestQueue requestQueue = common_things.get_request_queue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * for update (increase) image like count after like image
     * <p>
     * if data success, the new like and dislike counts are set to the textviews
     *
     * @param textView_likes
     * @param textView_dislikes
     * @param id_currant_view_image_id
     */
    public void update_image_like_count(final TextView textView_likes, final TextView textView_dislikes, final int id_currant_view_image_id) {

        String host_name = context.getResources().getString(R.string.host_name);
        final String url = host_name + "/Control/control_update_image_like_count.php";

        // Device id from common_things, posted below as the mac_address field together with the
        // image id.
        final String android_id = common_things.get_android_id_of_mobile(context);

        // A missing or empty id stops here with a message, before the dialog is shown or anything
        // is posted.
        if ((android_id == null) || (android_id == "null") || (android_id.length() == 0)) {
            common_things.show_information_massege(context, "Sorry . Mobile MAC Address Not found . ");
            return;
        }

        // Checked before the progress dialog is shown, so a missing connection shows only the
        // no-connection dialog.
        if (!common_things.check_network_connection_is_working(context)) {
            show_no_connection_information_message();
            return;
        }

        // Needs instantiateItem to have run at least once; the id posted comes from the parameter,
        // not from this item.
        if (Constant.selected_image_modal == null) {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . Click image album data not found");
            common_things.show_information_massege(context, "Sorry . Click image album data not found");
            return;
        }

        // Ids below 1 are rejected with a message before any request.
        if (id_currant_view_image_id < 1) {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . Image album id not found . ");
            common_things.show_information_massege(context, "Sorry . Image album id not found . ");
            return;
        }

        if (url == "" || url == null) {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . image data url not found . ");
            common_things.show_information_massege(context_for_alert_dialog, "Sorry . image data url not found . ");
            return;
        }

        // From here on, every branch of both listeners dismisses this dialog, so a new branch
        // added later must dismiss it too.
        common_things.show_progress_dialog_1(progressDialog,"Processing");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw body is logged at verbose level before any parsing.
                        Log.v(TAG, "Data List >>>>>>>>>>>> " + response);

                        if ((response != null) && (response != "") && (response != "null")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                //1 check result is not null and not empty
                                if ((jsonObject.get("result") != null) && (jsonObject.get("result") != "") && (jsonObject.get("result") != "null")) {

                                    // A false result dismisses the dialog and shows the server's
                                    // response text to the user.
                                    if ((jsonObject.get("result").toString() == "false") || (jsonObject.get("result").toString().equals("false"))) {
                                        progressDialog.dismiss();
                                        Log.d(TAG, jsonObject.get("response").toString());
                                        common_things.show_information_massege(context_for_alert_dialog, jsonObject.get("response").toString());

                                    } else if (((jsonObject.get("result").toString() == "true") || (jsonObject.get("result").toString().equals("true")))) {

                                        //2 check result is not null and not empty
                                        if ((jsonObject.get("result") != null) && (jsonObject.get("result") != "") && (jsonObject.get("result") != "null")) {

                                            //3 get extra data (like total_view , likes,dislikes etc..)
                                            if (!jsonObject.isNull("extra_data")) {
                                                // Expected shape: extra_data holds total_likes and
                                                // total_dislikes, each a number or a numeric string.
                                                JSONObject jsonObject_Data = jsonObject.getJSONObject("extra_data");

                                                if (jsonObject_Data != null) {

                                                    // isNull is true for a missing key or a JSON null,
                                                    // so either label is left as it was when its total
                                                    // is absent.
                                                    if (!jsonObject_Data.isNull("total_likes")) {

                                                        // getString keeps the value as text, so 12 and "12"
                                                        // show the same label.
                                                        textView_likes.setText("Likes : "+jsonObject_Data.getString("total_likes"));
                                                    }

                                                    if (!jsonObject_Data.isNull("total_dislikes")) {

                                                        textView_dislikes.setText("Dislikes : "+jsonObject_Data.getString("total_dislikes"));
                                                    }

                                                    // update like and dislike count in the virtual data lists
                                                    update_all_image_list_view_like_and_dislike_count(id_currant_view_image_id, jsonObject_Data.getInt("total_likes"), jsonObject_Data.getInt("total_dislikes"));

                                                }
                                            }

                                            // On success the server's response text is also shown,
                                            // after the labels have changed.
                                            Log.d(TAG, "onResponse: " + jsonObject.get("response").toString());
                                            common_things.show_information_massege(context_for_alert_dialog, jsonObject.get("response").toString());

                                            progressDialog.dismiss();

                                        } else {
                                            progressDialog.dismiss();
                                            Log.d(TAG, "Sorry . Image Album Result not found");
                                        }

                                    } else {
                                        // Any result other than true or false dismisses the dialog
                                        // and is only logged.
                                        progressDialog.dismiss();
                                        Log.d(TAG, "Image album date not successfully return");
                                    }

                                } else {
                                    progressDialog.dismiss();
                                    Log.d(TAG, "onResponse: Sorry . result data not found . ");
                                }
                            } catch (JSONException e) {
                                // Parse errors land here, and so does a missing or non-numeric
                                // total in the getInt calls above; the labels may already show new
                                // values, but the lists keep the old ones and no message appears.
                                progressDialog.dismiss();
                                e.printStackTrace();
                                Log.d(TAG, "onResponse: " + e.toString());
                            }
                        } else {
                            progressDialog.dismiss();
                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                        }

                    } // onResponse
                }, // Response.Listener<String>
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The dialog is dismissed on network errors too; the user sees no message,
                        // only the log records the error.
                        progressDialog.dismiss();
                        Log.d(TAG, "onErrorResponse: " + error.toString());
                    }
                }
        ) {
            // Both the image id and the device id are posted as form fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("id_image", Integer.toString(id_currant_view_image_id));
                params.put("mac_address", android_id);
                return params;
            }
        }; // StringRequest

        RequestQueue requestQueue = common_things.get_request_queue(context);
        requestQueue.add(stringRequest);

    }

    /**
     * for update (increase) image dislike count after dislike image
     * <p>
     * if data success, the new like and dislike counts are set to the textviews
     *
     * @param textView_likes
     * @param textView_dislikes
     * @param id_current_view_image_id
     */
    public void update_image_dislike_count(final TextView textView_likes, final TextView textView_dislikes, final int id_current_view_image_id) {

        String host_name = context.getResources().getString(R.string.host_name);
        final String url = host_name + "/Control/control_update_image_dislike_count.php";

        // Same checks, order and JSON handling as update_image_like_count, against the dislike
        // endpoint.
        final String android_id = common_things.get_android_id_of_mobile(context);

        if ((android_id == null) || (android_id == "null") || (android_id.length() == 0)) {
            common_things.show_information_massege(context, "Sorry . Mobile MAC Address Not found . ");
            return;
        }

        if (!common_things.check_network_connection_is_working(context)) {
            show_no_connection_information_message();
            return;
        }

        // Unlike the like method, these messages are shown on context_for_alert_dialog.
        if (Constant.selected_image_modal == null) {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . Click image album data not found");
            common_things.show_information_massege(context_for_alert_dialog, "Sorry . Click image album data not found");
            return;
        }

        // Checks the id of Constant.selected_image_modal, the item last built, while the request
        // below posts id_current_view_image_id.
        if (Constant.selected_image_modal.getId_image_data() < 1) {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . Image album id not found . ");
            common_things.show_information_massege(context_for_alert_dialog, "Sorry . Image album id not found . ");
            return;
        }

        if (url == "" || url == null) {
            Log.d(TAG, "get_image_list_by_image_album_id: Sorry . image data url not found . ");
            common_things.show_information_massege(context_for_alert_dialog, "Sorry . image data url not found . ");
            return;
        }

        // Every exit of the two listeners below dismisses this dialog.
        common_things.show_progress_dialog_1(progressDialog,"Processing");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if ((response != null) && (response != "") && (response != "null")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                //1 check result is not null and not empty
                                if ((jsonObject.get("result") != null) && (jsonObject.get("result") != "") && (jsonObject.get("result") != "null")) {

                                    // A false result shows the server text; a true result updates
                                    // both labels and the static lists.
                                    if ((jsonObject.get("result").toString() == "false") || (jsonObject.get("result").toString().equals("false"))) {
                                        progressDialog.dismiss();
                                        Log.d(TAG, jsonObject.get("response").toString());
                                        common_things.show_information_massege(context_for_alert_dialog, jsonObject.get("response").toString());

                                    } else if (((jsonObject.get("result").toString() == "true") || (jsonObject.get("result").toString().equals("true")))) {

                                        //2 check result is not null and not empty
                                        if ((jsonObject.get("result") != null) && (jsonObject.get("result") != "") && (jsonObject.get("result") != "null")) {

                                            //3 get extra data (like total_view , likes,dislikes etc..)
                                            if (!jsonObject.isNull("extra_data")) {
                                                JSONObject jsonObject_Data = jsonObject.getJSONObject("extra_data");

                                                if (jsonObject_Data != null) {

                                                    // A missing or null total leaves its label
                                                    // unchanged, but the getInt call below then throws
                                                    // into the catch, so the lists are not updated.
                                                    if (!jsonObject_Data.isNull("total_likes")) {

                                                        textView_likes.setText("Likes : "+jsonObject_Data.getString("total_likes"));
                                                    }

                                                    if (!jsonObject_Data.isNull("total_dislikes")) {

                                                        textView_dislikes.setText("Dislikes : "+jsonObject_Data.getString("total_dislikes"));
                                                    }

                                                    // update like and dislike count in the virtual data lists
                                                    update_all_image_list_view_like_and_dislike_count(id_current_view_image_id, jsonObject_Data.getInt("total_likes"), jsonObject_Data.getInt("total_dislikes"));

                                                }
                                            }

                                            Log.d(TAG, "onResponse: " + jsonObject.get("response").toString());
                                            common_things.show_information_massege(context_for_alert_dialog, jsonObject.get("response").toString());

                                            progressDialog.dismiss();

                                        } else {
                                            progressDialog.dismiss();
                                            Log.d(TAG, "Sorry . Image Album Result not found");
                                        }

                                    } else {
                                        progressDialog.dismiss();
                                        Log.d(TAG, "Image album date not successfully return");
                                    }

                                } else {
                                    progressDialog.dismiss();
                                    Log.d(TAG, "onResponse: Sorry . result data not found . ");
                                }
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                                Log.d(TAG, "onResponse: " + e.toString());
                            }
                        } else {
                            progressDialog.dismiss();
                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                        }

                    } // onResponse
                }, // Response.Listener<String>
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network errors only dismiss the dialog and log.
                        progressDialog.dismiss();
                        Log.d(TAG, "onErrorResponse: " + error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // Form fields: the image id and the device id.
                params.put("id_image", Integer.toString(id_current_view_image_id));
                params.put("mac_address", android_id);
                return params;
            }
        }; // StringRequest

        RequestQueue requestQueue = common_things.get_request_queue(context);
        requestQueue.add(stringRequest);

    }

    /**
     * Writes a new share total into the matching entry of each of the five static lists in
     * Constant: rated, popular, latest, random and selected. Ids of 0 or below change nothing.
     */
    private void update_image_list_share_count_on_vertual_data_list(int id_image, int new_total_share_count) {
        if (id_image > 0) {

            // A null or empty list is skipped, so lists that were never loaded are passed over.
            if ((Constant.images_list_rated != null) && (Constant.images_list_rated.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_rated.size();
                // Walks from the end. Setting the counter to 0 on a match ends the loop, so only
                // the last entry with the id is updated. With size 3 and a match at index 1: 3
                // becomes 2 and index 2 is checked, 2 becomes 1 and matches, the counter is set to
                // 0 and the loop stops.
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_rated.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_rated.get(data_list_lenth).setShares_image_data(new_total_share_count);
                        data_list_lenth = 0;
                    }
                }
            }

            // Each list is searched on its own, so an image held by several lists is updated in
            // each of them.
            if ((Constant.images_list_popular != null) && (Constant.images_list_popular.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_popular.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_popular.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_popular.get(data_list_lenth).setShares_image_data(new_total_share_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_latest != null) && (Constant.images_list_latest.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_latest.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_latest.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_latest.get(data_list_lenth).setShares_image_data(new_total_share_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_random != null) && (Constant.images_list_random.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_random.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_random.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_random.get(data_list_lenth).setShares_image_data(new_total_share_count);
                        data_list_lenth = 0;
                    }
                }
            }

            // The selected list is the one the buttons read their ids from.
            if ((Constant.images_list_selected != null) && (Constant.images_list_selected.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_selected.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_selected.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_selected.get(data_list_lenth).setShares_image_data(new_total_share_count);
                        data_list_lenth = 0;
                    }
                }
            }

        }
    }

    /**
     * Same backward search as the share version, writing the download total into each of the five
     * lists.
     */
    private void update_image_list_download_count_on_vertual_data_list(int id_image, int new_total_download_count) {
        if (id_image > 0) {

            if ((Constant.images_list_rated != null) && (Constant.images_list_rated.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_rated.size();
                // Stops at the first match from the end, as in the share version.
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_rated.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_rated.get(data_list_lenth).setDownloads_image_data(new_total_download_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_popular != null) && (Constant.images_list_popular.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_popular.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_popular.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_popular.get(data_list_lenth).setDownloads_image_data(new_total_download_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_latest != null) && (Constant.images_list_latest.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_latest.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_latest.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_latest.get(data_list_lenth).setDownloads_image_data(new_total_download_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_random != null) && (Constant.images_list_random.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_random.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_random.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_random.get(data_list_lenth).setDownloads_image_data(new_total_download_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_selected != null) && (Constant.images_list_selected.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_selected.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_selected.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_selected.get(data_list_lenth).setDownloads_image_data(new_total_download_count);
                        data_list_lenth = 0;
                    }
                }
            }

        }
    }

    /**
     * Same backward search, writing the view total; called from the view count response.
     */
    private void update_image_list_view_count_on_vertual_data_list(int id_image, int new_total_view_count) {
        if (id_image > 0) {

            if ((Constant.images_list_rated != null) && (Constant.images_list_rated.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_rated.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_rated.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_rated.get(data_list_lenth).setViews_image_data(new_total_view_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_popular != null) && (Constant.images_list_popular.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_popular.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_popular.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_popular.get(data_list_lenth).setViews_image_data(new_total_view_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_latest != null) && (Constant.images_list_latest.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_latest.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_latest.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_latest.get(data_list_lenth).setViews_image_data(new_total_view_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_random != null) && (Constant.images_list_random.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_random.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_random.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_random.get(data_list_lenth).setViews_image_data(new_total_view_count);
                        data_list_lenth = 0;
                    }
                }
            }

            // The selected list is updated last, like in the other mirror methods.
            if (Constant.images_list_selected != null && (Constant.images_list_selected.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_selected.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_selected.get(data_list_lenth).getId_image_data() == id_image) {
                        Constant.images_list_selected.get(data_list_lenth).setViews_image_data(new_total_view_count);
                        data_list_lenth = 0;
                    }
                }
            }

        }
    }

    /**
     * Same backward search, writing both the like and the dislike total into the matching entry of
     * each list. Both values come from getInt in the callers, so this runs only when both totals
     * are present and numeric.
     */
    private void update_all_image_list_view_like_and_dislike_count(int id_current_view_image_id, int new_total_like_count, int new_total_dislike_count) {
        if (id_current_view_image_id > 0) {

            // The lists are independent, so the order in which they are updated does not matter.
            if ((Constant.images_list_rated != null) && (Constant.images_list_rated.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_rated.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_rated.get(data_list_lenth).getId_image_data() == id_current_view_image_id) {
                        Constant.images_list_rated.get(data_list_lenth).setLikes_image_data(new_total_like_count);
                        Constant.images_list_rated.get(data_list_lenth).setDislikes_image_data(new_total_dislike_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_popular != null) && (Constant.images_list_popular.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_popular.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_popular.get(data_list_lenth).getId_image_data() == id_current_view_image_id) {
                        Constant.images_list_popular.get(data_list_lenth).setLikes_image_data(new_total_like_count);
                        Constant.images_list_popular.get(data_list_lenth).setDislikes_image_data(new_total_dislike_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_latest != null) && (Constant.images_list_latest.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_latest.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_latest.get(data_list_lenth).getId_image_data() == id_current_view_image_id) {
                        Constant.images_list_latest.get(data_list_lenth).setLikes_image_data(new_total_like_count);
                        Constant.images_list_latest.get(data_list_lenth).setDislikes_image_data(new_total_dislike_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_random != null) && (Constant.images_list_random.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_random.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_random.get(data_list_lenth).getId_image_data() == id_current_view_image_id) {
                        Constant.images_list_random.get(data_list_lenth).setLikes_image_data(new_total_like_count);
                        Constant.images_list_random.get(data_list_lenth).setDislikes_image_data(new_total_dislike_count);
                        data_list_lenth = 0;
                    }
                }
            }

            if ((Constant.images_list_selected != null) && (Constant.images_list_selected.size() > 0)) {
                int data_list_lenth = 0;
                data_list_lenth = Constant.images_list_selected.size();
                while (data_list_lenth != 0) {
                    --data_list_lenth;
                    if (Constant.images_list_selected.get(data_list_lenth).getId_image_data() == id_current_view_image_id) {
                        Constant.images_list_selected.get(data_list_lenth).setLikes_image_data(new_total_like_count);
                        Constant.images_list_selected.get(data_list_lenth).setDislikes_image_data(new_total_dislike_count);
                        data_list_lenth = 0;
                    }
                }
            }

        }
    }

    //Share post image through the system chooser
    public void socialShare(ImageView image_view, String image_name, TextView textView_image_share_count, int id_image) {

        // Checked first, so without a connection nothing is saved, no chooser opens and no count
        // is posted.
        if (!common_things.check_network_connection_is_working(context)) {
            show_no_connection_information_message();
            return;
        }

        // Null when the ImageView holds no bitmap, the extension is not exactly jpg, jpeg or png,
        // or saving fails; for a bad name getLocalBitmapUri has already shown its own message.
        Uri share_image_uri = getLocalBitmapUri(image_view, image_name);

        //create sharing with image
        if (share_image_uri != null) {

            // ACTION_SEND with a single image stream; the generic image type lets any app that
            // accepts images appear in the chooser.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // A content URI from FileProvider, so the receiving app reads the file through the
            // provider rather than by path.
            intent.putExtra(Intent.EXTRA_STREAM, share_image_uri);
            intent.setType("image/*");

            Intent chooser = Intent.createChooser(intent, "Share Post");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // required when startActivity() is called from outside of an Activity context
            context.startActivity(chooser);

            // Posted as soon as the chooser opens, whether or not the user finishes sharing.
            update_image_share_count_in_database(id_image, textView_image_share_count);

        } else {
            // Shown when no URI was produced, including the no-bitmap case, which gets no other
            // message.
            common_things.show_information_massege(context_for_alert_dialog, "Sorry . Post share fail . Please try again . ");
        }

    }

    //Save the ImageView bitmap to a file and return a shareable uri
    public Uri getLocalBitmapUri(ImageView imageView, String image_name) {
        //Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;

        // Only a BitmapDrawable yields a bitmap; any other drawable, or none while Glide is still
        // loading, leaves bmp null and the method returns null without a message.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        }

        //Store image to the app's external pictures directory
        Uri bmpUri = null;
        // Only IOException from creating or writing the file is caught; it is logged and null is
        // returned.
        try {

            if (bmp != null) {

                // Same literal-dot split as the download: exactly two parts are required, so
                // "a.png" works and "a.b.png" is rejected.
                String[] image_name_parts = image_name.split("\\.");
                if (image_name_parts.length == 2){

                    String image_extension = image_name_parts[1];

                    if (image_extension != null) {
                        // Matching is exact and case-sensitive: "jpg" and "jpeg" become JPEG,
                        // "png" becomes PNG, and "JPG" or "webp" fall through to the
                        // unidentified-type message.
                        if (image_extension.equals("jpeg") || image_extension.equals("jpg")) {

                            // Stored in the app's own external Pictures folder under a timestamped
                            // name, so each share writes a new file.
                            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".JPEG");
                            FileOutputStream out = new FileOutputStream(file);
                            // Re-encoded from the displayed bitmap at quality 90, so the shared
                            // file is the image as shown on screen, not the original download.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.close();
                            // The authority is the package name, so a FileProvider with that
                            // authority must be declared for the app, or getUriForFile throws.
                            bmpUri = FileProvider.getUriForFile(context, context.getPackageName(), file);

                        } else if (image_extension.equals("png")) {

                            File image_file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".PNG");
                            FileOutputStream stream_out = new FileOutputStream(image_file);
                            // PNG is lossless, so the quality argument has no effect here.
                            bmp.compress(Bitmap.CompressFormat.PNG, 90, stream_out);
                            stream_out.close();
                            bmpUri = FileProvider.getUriForFile(context, context.getPackageName(), image_file);

                        } else {
                            common_things.show_information_massege(context_for_alert_dialog, "Sorry . Non Identified Image Type found");
                            Log.d(TAG, "getLocalBitmapUri: Sorry . Non Identified Image Type found . ");
                        }
                    } else {
                        common_things.show_information_massege(context_for_alert_dialog, "Sorry . Invalid Image Type found . ");
                        Log.d(TAG, "getLocalBitmapUri: Sorry . Invalid Image Type found . ");
                    }

                } else {
                Log.d(TAG, "getLocalBitmapUri: Sorry . Image Type not found");
                common_things.show_information_massege(context_for_alert_dialog, "Sorry . Image Type not found . ");
               }
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "getLocalBitmapUri: " + e.toString());
        }

        // Non-null only after a file was written and its URI created.
        return bmpUri;
    }

    // Progress Dialog
    protected Dialog onCreateDialog(int id) {
        // Only id 0 builds a dialog: a horizontal progress bar from 0 to 100 that can be
        // cancelled. It also replaces the shared progressDialog field used by like, dislike and
        // download.
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(context_for_alert_dialog);
                progressDialog.setMessage("File Downloading . Please wait . ");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                // Shown at once, so the caller gets a dialog that is already on screen.
                progressDialog.show();
                return progressDialog;
            default:
                // Any other id returns null.
                return null;
        }
    }

    private void show_no_connection_information_message() {
        Log.d(TAG, "open_layout_form: ");
        // The dialog is not cancelable, so only its close button dismisses it. It is shown over the
        // activity, since context is the application's.
        AlertDialog.Builder builder = new AlertDialog.Builder(context_for_alert_dialog);
        View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_no_connection_message, null);
        builder.setView(layout);
        builder.setCancelable(false);

        // Created before the close button is wired, so the listener can capture the dialog to
        // dismiss it.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The close button lives in the inflated layout, so it is found there rather than through
        // the dialog.
        Button button_close_layout = layout.findViewById(R.id.button_quite_layout_no_connecion_message);

        button_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

}
