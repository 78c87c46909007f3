/*
 * Shows random images in a two-column grid. They are fetched once from the server and kept in
 * Constant.images_list_random, so later views reuse them. onCreateView either posts the request
 * or, when the cached list is not empty, only loads native ads. The adapter is set on the grid in
 * onAdsLoaded or onAdError, both of which dismiss the progress dialog, and every branch that
 * starts no ad load dismisses it itself. onItemClick maps an adapter position back to an image
 * index, shares the image and list through Constant and opens the preview. A separate method posts
 * the selected image's id to the server as a view-count update and only logs the reply.
 */
package com.renvalix.sinhalaquoteimage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.renvalix.sinhalaquoteimage.Adapter.image_list_adapter;
import com.renvalix.sinhalaquoteimage.Modal.Modal_Image_Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomImageAlbumFragment extends Fragment implements image_list_adapter.OnItemClickListener,NativeAdsManager.Listener{
    /**
     * Cut to 23 characters, the longest tag older Android versions accept for Log.isLoggable.
     */
    private static final String TAG = "RandomImageAlbumFragmen";
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private image_list_adapter ila;
    /**
     * Filled by the response loop and then published as Constant.images_list_random; later reads
     * go through the shared list.
     */
    private ArrayList<Modal_Image_Data> images_list_random;//temp list
    private ProgressDialog progressDialog;
    /**
     * Null until an ad load starts, and set back to null by onAdError. onItemClick reads null as a
     * grid with no ad slots.
     */
    private NativeAdsManager nativeAdsManager;
    private int native_ad_count = 0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_random_image_album,container,false);

        progressDialog = new ProgressDialog(getContext(),R.style.style_progress_bar_1);

        recyclerView = view.findViewById(R.id.id_recycler_view_random_image_list);
        // Two columns per row; the adapter reports taps as positions in this grid.
        gridLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);

        images_list_random = new ArrayList<>();//temp list
        // Replaces the dialog built above, so the dialog shown and dismissed everywhere else uses
        // style_progress_bar.
        progressDialog = new ProgressDialog(getContext(),R.style.style_progress_bar);

        // The shared list outlives this view, so a non-empty cached list skips the request. It
        // then asks for Constant.NATIVE_AD_COUNT ads rather than a count worked out from the list
        // size.
        if(Constant.images_list_random == null || Constant.images_list_random.size() < 1){
            get_random_image_album_list();
        }else{
            // This path sends no request, so only onAdsLoaded or onAdError ends this wait.
            common_things.show_progress_dialog_1(progressDialog,"Processing");

            nativeAdsManager = new NativeAdsManager(getContext(), getResources().getString(R.string.placement_native_random_list), Constant.NATIVE_AD_COUNT);
            nativeAdsManager.loadAds();
            nativeAdsManager.setListener(this);

        }

        return view;
    }



    @Override
    public void onItemClick(int position) {
        // Without a working connection the tap only shows a message; no index is mapped and no
        // preview opens.
        if(! common_things.check_network_connection_is_working(getContext())){
            show_no_connection_information_message();
            return;
        }
        // map the adapter position (which includes native ads, if any) to the image list position
        int left_images_count_before_position = position % Constant.NATIVE_AD_FREQUENCY;
        // Removes the ad slots counted before this position. With ads and a frequency of 5,
        // position 7 gives left 2, ads before (7 - 2) / 5 = 1, and an actual position of 6. Past
        // the last ad slot the NATIVE_AD_COUNT - 1 slots that exist are counted. Without an ads
        // manager there are no ad slots.
        int native_images_count_before_position = nativeAdsManager == null ? 0 : Math.min((position - left_images_count_before_position) / Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);

        // The result indexes Constant.images_list_random, the list behind the adapter.
        int actual_position = position - native_images_count_before_position;
        // Only the index travels in the Intent; the chosen image and its list reach the preview
        // through Constant.
        Constant.selected_image_modal = Constant.images_list_random.get(actual_position);
        Constant.images_list_selected = Constant.images_list_random;
        Intent intent = new Intent(getContext(), activity_image_preview.class);
        intent.putExtra("position",actual_position);
        // Unlike the popular tab, a tap here does not advance the interstitial click counter.
        startActivity(intent);

    }

    /**
     * Runs only while the shared random list is empty. On success it publishes the list and starts
     * an ad load sized to it; on each failure branch it dismisses the dialog.
     */
    private void get_random_image_album_list(){
        // Posts to the host_name resource plus a fixed script path; getParams below adds no form
        // fields.
        String url = getResources().getString(R.string.host_name)+"/Control/control_get_random_images.php";
        common_things.show_progress_dialog_1(progressDialog,"Processing");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer can come after the fragment has left its activity, for example when
                // the phone was turned; there is nothing left to fill then.
                if (!isAdded()) {
                    return;
                }
                // Every branch that asks for no ads ends the wait here, since no ad callback will.
                if(response == "" || response == "null" || response == null){
                    progressDialog.dismiss();
                    Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.get("result") == "" || jsonObject.get("result") == "null" || jsonObject.get("result") == null){
                            progressDialog.dismiss();
                            Log.d(TAG, "onResponse: Sorry . result data not found . ");
                        }else{
                            // A result of false means the server refused; its message is only
                            // logged and the grid stays empty.
                            if(jsonObject.get("result").toString() == "false" || jsonObject.get("result").toString().equals("false")){
                                progressDialog.dismiss();
                                Log.d(TAG, jsonObject.get("response").toString());
                            }else{
                                // Only a result of true goes on to parse images; any other value
                                // ends the wait in the else branch below.
                                if(jsonObject.get("result").toString() == "true" || jsonObject.get("result").toString().equals("true")){
                                    if(jsonObject.get("result") == "" || jsonObject.get("result") == "null" || jsonObject.get("result") == null){
                                        Log.d(TAG, "Sorry . Image Album Result not found");
                                    }else{
                                        // getJSONArray throws JSONException when response is
                                        // missing or is not an array, which lands in the catch
                                        // that dismisses the dialog.
                                        JSONArray jsonArray =  jsonObject.getJSONArray("response");
                                        if(jsonArray == null){
                                            Log.d(TAG, "Sorry . json array not found");
                                        }else{
                                            // Each entry needs every key read below, because
                                            // getInt and getString throw on a missing key. One bad
                                            // entry ends the load in the catch, and nothing is
                                            // published.
                                            for(int i =0; i < jsonArray.length(); i++){
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                int id_image = jsonObject1.getInt("id_image_data");
                                                String name_image_album_image = jsonObject1.getString("name_image");
                                                String date_image_album = jsonObject1.getString("date_image_data");
                                                String status_image_album = jsonObject1.getString("status_image_data");
                                                String entered_by = jsonObject1.getString("entered_by_image_data");
                                                String entered_date = jsonObject1.getString("entered_date_image_data");
                                                int views = jsonObject1.getInt("views_image_data");
                                                int likes = jsonObject1.getInt("likes_image_data");
                                                int dislikes = jsonObject1.getInt("dislikes_image_data");
                                                int downloads = jsonObject1.getInt("downloads_image_data");
                                                int shares = jsonObject1.getInt("shares_image_data");
                                                // The full image address joins the host, the
                                                // /Images/ folder and the stored file name.
                                                String image_url = getResources().getString(R.string.host_name)+"/Images/"+name_image_album_image;
                                                final Modal_Image_Data image = new Modal_Image_Data(id_image,status_image_album,date_image_album,views,likes,dislikes,shares, downloads ,entered_by,entered_date,name_image_album_image,image_url);
                                                images_list_random.add(image);
                                            }
                                            // From here on, onCreateView in a new view takes the
                                            // cached path and sends no request.
                                            Constant.images_list_random = images_list_random;

                                            int left_images_count = images_list_random.size()%Constant.NATIVE_AD_FREQUENCY;
                                            // One ad per full group of NATIVE_AD_FREQUENCY images.
                                            // With 12 images and a frequency of 5, left is 2 and
                                            // (12 - 2) / 5 gives 2 ads; fewer than 5 images give
                                            // 0.
                                            int native_ad_count = (images_list_random.size() - left_images_count) / Constant.NATIVE_AD_FREQUENCY;

                                            // No dismiss happens on this path; the dialog stays up
                                            // until this manager reports back.
                                            nativeAdsManager = new NativeAdsManager(getContext(), getResources().getString(R.string.placement_native_random_list), native_ad_count);
                                            nativeAdsManager.loadAds();
                                            // Inside the anonymous listener, this would be the
                                            // listener, so the fragment is named explicitly.
                                            nativeAdsManager.setListener(RandomImageAlbumFragment.this);
                                        }
                                    }
                                }else{
                                    progressDialog.dismiss();
                                    Log.d(TAG, "Image album date not successfully return");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Log.d(TAG, "onResponse: JSON Error "+e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network or HTTP failure no ad load starts, so the wait ends here and the
                // grid keeps no adapter.
                Log.v(TAG, error.toString());
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns Volley's default, so the POST goes out without form fields.
                return super.getParams();
            }
        };

        // Volley runs the request off the main thread and delivers both callbacks back on the main
        // thread, where the dialog and grid are touched.
        RequestQueue requestQueue = common_things.get_request_queue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the id of Constant.selected_image_modal as a view-count update. It shows no dialog and
     * touches no view, and only logs what the server answers.
     */
    private void update_image_album_view_count(){
        String url = getResources().getString(R.string.host_name)+"/control_update_image_album_view_count.php";
        // Read once before sending and captured for getParams. Constant.selected_image_modal must
        // already be set, as onItemClick does.
        final int id_image_album = Constant.selected_image_modal.getId_image_data();

        // Ids below 1 count as missing, so no request is sent.
        if(id_image_album < 1){
            Log.d(TAG, "update_image_album_view_count: Sorry . Image album id not found");
            return;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every outcome below is only logged; no state in the fragment depends on the
                // reply.
                if(response == "" || response == "null" || response == null){
                    Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.get("result") == "" || jsonObject.get("result") == "null" || jsonObject.get("result") == null){
                            Log.d(TAG, "onResponse: Sorry . result data not found . ");
                        }else{
                            if(jsonObject.get("result").toString() == "false" || jsonObject.get("result").toString().equals("false")){
                                Log.d(TAG, jsonObject.get("response").toString());
                            }else{
                                // A result of true means the server took the update.
                                if(jsonObject.get("result").toString() == "true" || jsonObject.get("result").toString().equals("true")){

                                    Log.d(TAG, "onResponse: Successfully updated image album view count");

                                }else{
                                    Log.d(TAG, "Image album date not successfully return");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, "onResponse: JSON Error "+e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; there is no dialog or view to reset here.
                Log.v(TAG, error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the id as the form field id_image_album in decimal text, so 42 goes out as
                // "42".
                Map<String,String> params = new HashMap<String, String>();
                params.put("id_image_album",Integer.toString(id_image_album));
                return params;
            }
        };

        // The request is queued and runs off the main thread; this method returns before any
        // reply.
        RequestQueue requestQueue = common_things.get_request_queue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * A load still under way when the view goes has nothing left to fill, so its wait ends here.
     */
    @Override
    public void onDestroyView() {
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        // ila is null until an ad callback has run. Once it exists, coming back from the preview
        // redraws the grid from the shared list.
        if(Constant.images_list_random != null ){
            if(Constant.images_list_random.size() > 0){
                if(ila != null){
                    ila.notifyDataSetChanged();
                }
            }
        }
        super.onResume();
    }


    @Override
    public void onAdsLoaded() {
        Log.d(TAG, "onAdsLoaded: ");
        // The adapter is built here or in onAdError only, over the shared list, and gets the
        // manager whose ads have just loaded.
        ila = new image_list_adapter(getActivity(), Constant.images_list_random,nativeAdsManager);
        ila.notifyDataSetChanged();
        recyclerView.setAdapter(ila);
        ila.setOnItemClickListner(RandomImageAlbumFragment.this);
        // Ends the wait begun in onCreateView or in the request method.
        progressDialog.dismiss();
    }

    @Override
    public void onAdError(AdError adError) {
        // When ads fail, a null ads manager still lets the images show. Both callbacks dismiss the
        // dialog. With no ad rows, onItemClick maps taps one to one.
        nativeAdsManager = null;
        ila = new image_list_adapter(getActivity(), Constant.images_list_random,null);
        ila.notifyDataSetChanged();
        recyclerView.setAdapter(ila);
        ila.setOnItemClickListner(RandomImageAlbumFragment.this);
        progressDialog.dismiss();
    }

    private void show_no_connection_information_message(){
        Log.d(TAG, "open_layout_form: ");
        // setCancelable(false) blocks back presses and outside touches, so the layout's button is
        // the only way to close this message.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Inflated with no parent; the dialog attaches the view when it is built.
        View view = getLayoutInflater().inflate(R.layout.layout_no_connection_message,null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button btn_quite = view.findViewById(R.id.button_quite_layout_no_connecion_message);
        btn_quite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
