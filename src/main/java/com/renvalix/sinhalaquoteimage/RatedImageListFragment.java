/*
 * Shows the rated images in a two-column grid, filled from the list held in Constant or, when that
 * list is empty, from a POST to the server's rated-images script. A fetched answer is parsed into
 * Modal_Image_Data objects and published as Constant.images_list_rated, and then a
 * NativeAdsManager is asked for ads. Its onAdsLoaded or onAdError callback builds
 * image_list_adapter and closes the progress dialog. A tap goes through onItemClick, which turns
 * the grid position into a list index by taking out the ad rows, stores the chosen image and list
 * in Constant, and opens activity_image_preview at that index.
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

/**
 * Grid of rated images with native ads mixed in. The list is cached in Constant.images_list_rated,
 * so it is fetched only once while the cache is non-empty. The adapter is built only when the ads
 * manager reports success or failure, so the grid stays empty and the progress dialog stays up
 * until then, or until the load fails.
 */
public class RatedImageListFragment extends Fragment implements image_list_adapter.OnItemClickListener, NativeAdsManager.Listener {


    private static final String TAG = "RatedImageListFragment";

    private String URL_GET_ALL_IMAGE_ALBUMS;

    private RecyclerView recyclerView;
    /**
     * Built only in the two ads callbacks, so it stays null until one of them runs; onResume
     * checks for that before refreshing.
     */
    private image_list_adapter iala;
    /**
     * Created in onCreateView and shown while the list or the ads load; each ending path of the
     * load dismisses it, and so does onDestroyView.
     */
    private ProgressDialog progressDialog;

    /**
     * A new empty list is made on each onCreateView, so each fetch starts from nothing; it becomes
     * the shared Constant.images_list_rated only after every row has parsed.
     */
    private ArrayList images_list_rated;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private int native_ad_count = 0;
    /**
     * Passed to the adapter as the ads source; onAdError sets it to null, which onItemClick reads
     * as a grid with no ad rows.
     */
    private NativeAdsManager nativeAdsManager;

    private ArrayList<Modal_Image_Data> list_image_album;

    public RatedImageListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_rated_image_list, container, false );

        recyclerView = view.findViewById(R.id.id_recycler_view_rated_image_list);


         gridLayoutManager = new GridLayoutManager(getContext(),2);
         recyclerView.setLayoutManager(gridLayoutManager);

        images_list_rated = new ArrayList();
        progressDialog = new ProgressDialog(getContext(),R.style.style_progress_bar_1);

        // A cached list skips the request and goes straight to loading ads, asking for
        // Constant.NATIVE_AD_COUNT of them; the fetch path works out its own count from the list
        // size.
        if(Constant.images_list_rated != null && Constant.images_list_rated.size()>0){

            common_things.show_progress_dialog_1(progressDialog,"Processing");

            nativeAdsManager = new NativeAdsManager(getContext(), getResources().getString(R.string.placement_native_rated_list),Constant.NATIVE_AD_COUNT);
            nativeAdsManager.loadAds();
            // The ads result comes back through onAdsLoaded or onAdError, and only those two build
            // the adapter.
            nativeAdsManager.setListener(this);

        }else{

            // With no cached list the grid has no adapter until the ads callback that follows the
            // fetch.
            get_rated_image_album_list();
        }

        return view;
    }


    /**
     * Expects a JSON object whose "result" is "true" or "false". With "true", "response" holds an
     * array of image rows; with "false", "response" holds a message, which is logged.
     */
    private void get_rated_image_album_list() {

        // This local URL is the one the request uses.
        final String URL_GET_ALL_IMAGE_ALBUMS = getResources().getString(R.string.host_name) + "/Control/control_get_rated_images.php";

        common_things.show_progress_dialog_1(progressDialog,"Processing");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_ALL_IMAGE_ALBUMS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.v(TAG, "222222222222");
                        Log.v(TAG,"Data List > " + response);

                        // The answer can come after the fragment has left its activity, for example
                        // when the phone was turned; there is nothing left to fill then.
                        if (!isAdded()) {
                            return;
                        }

                        // Every way out that asks for no ads ends the wait here, since no ad
                        // callback will.
                        if(response == "" || response == "null" || response == null){

                            progressDialog.dismiss();
                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                            return;
                        }

                        try {

                            // A body that is not a JSON object throws JSONException here and ends
                            // in the catch.
                            JSONObject jsonObject = new JSONObject(response);

                            // JSONObject.get throws JSONException for a missing "result" key, so
                            // that case also ends in the catch and not in this branch.
                            if(jsonObject.get("result") == "" || jsonObject.get("result") == "null" || jsonObject.get("result") == null){

                                progressDialog.dismiss();
                                Log.d(TAG, "onResponse: Sorry . result data not found . ");
                                return;
                            }

                            // With "result" false the server's "response" value is logged as the
                            // reason and the wait ends.
                            if(jsonObject.get("result").toString() == "false" || jsonObject.get("result").toString().equals("false")){

                                progressDialog.dismiss();
                                Log.d(TAG,jsonObject.get("response").toString());
                                return;
                            }

                            Log.d(TAG, "onResponse: aaaaaaaaaaaaaaaaaaa");

                            if(jsonObject.get("result").toString() == "true" || jsonObject.get("result").toString().equals("true") ){


                                Log.d(TAG, "onResponse: bbbbbbbbbbbbbbbbbbbbbbbb");

                                if(jsonObject.get("result") == "" || jsonObject.get("result") == "null" || jsonObject.get("result") == null){

                                    Log.d(TAG, "Sorry . Image Album Result not found");
                                    return;
                                }

                                // getJSONArray throws JSONException when "response" is missing or
                                // is not an array. The catch below prints it and ends the wait.
                                JSONArray jsonArray = jsonObject.getJSONArray("response");


                                if(jsonArray == null ){

                                    Log.d(TAG, "Sorry . json array not found");
                                    return;
                                }

                                // Each row must carry all eleven keys; getInt and getString throw
                                // on a missing or unconvertible value. The catch then drops the
                                // whole answer: rows added before the bad one stay in the field
                                // but are never published to Constant, and no ads load.
                                for (int i = 0; i<jsonArray.length(); i++){

                                    Log.d(TAG, "onResponse: +++++++++++++++++++++++++++");

                                    JSONObject jo = jsonArray.getJSONObject(i);

                                    int id_image_data = jo.getInt("id_image_data");
                                    String name_image = jo.getString("name_image");
                                    String date_image_data = jo.getString("date_image_data");
                                    String status_image_data = jo.getString("status_image_data");
                                    String entered_by_image_data = jo.getString("entered_by_image_data");
                                    String entered_date_image_data = jo.getString("entered_date_image_data");
                                    int views_image_data = jo.getInt("views_image_data");
                                    int likes_image_data = jo.getInt("likes_image_data");
                                    int dislikes_image_data = jo.getInt("dislikes_image_data");
                                    int downloads_image_data = jo.getInt("downloads_image_data");
                                    int shares_image_data = jo.getInt("shares_image_data");

                                    // The image URL is host_name + "/Images/" + name_image, so a
                                    // name_image of photo.jpg gives host_name followed by
                                    // /Images/photo.jpg.
                                    String url_image = getResources().getString(R.string.host_name)  + "/Images/" +  name_image ;

                                    // The arguments follow the Modal_Image_Data constructor order,
                                    // not the parse order; shares comes before downloads here.
                                    Modal_Image_Data image = new Modal_Image_Data
                                            (id_image_data, status_image_data, date_image_data, views_image_data,
                                                    likes_image_data,dislikes_image_data, shares_image_data, downloads_image_data,
                                                    entered_by_image_data,entered_date_image_data, name_image ,url_image );

                                    images_list_rated.add(image);
                                }

                                // Once published, later onCreateView calls take the cached path,
                                // and onItemClick and the preview screen index this same list.
                                Constant.images_list_rated = images_list_rated;

                                //create native ad

                                int count = Constant.images_list_rated.size() % Constant.NATIVE_AD_FREQUENCY;

                                // count is the remainder of the list size over
                                // NATIVE_AD_FREQUENCY, so this is the number of whole blocks in
                                // the list. For example, 23 images with a frequency of 5 give
                                // count 3 and (23 - 3) / 5 = 4 ads. A list shorter than one block
                                // asks for 0.
                                int remain_native_ad_count = (Constant.images_list_rated.size()-count) / Constant.NATIVE_AD_FREQUENCY;

                                nativeAdsManager = new NativeAdsManager(getContext(), getResources().getString(R.string.placement_native_rated_list), remain_native_ad_count);
                                nativeAdsManager.loadAds();
                                // RatedImageListFragment.this is needed here because a bare this
                                // would be the anonymous response listener.
                                nativeAdsManager.setListener(RatedImageListFragment.this);
                                Log.d(TAG, "onResponse: image list size > " + Constant.images_list_rated.size());


                            }else{

                                // A "result" that is neither "true" nor "false" also ends the wait
                                // without building a grid.
                                progressDialog.dismiss();
                                Log.d(TAG,"Image album date not successfully return");

                            }

                        } catch (JSONException e) {
                            // Parse failures anywhere above land here and close the dialog,
                            // leaving the grid without an adapter.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v(TAG,error.toString());
                        // Network and HTTP errors close the dialog the same way, with no retry.
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the parent's parameters, so the POST carries no form fields of its own.
                return super.getParams();
            }
        };

        // Queued on the app's one request queue.
        RequestQueue requestQueue = common_things.get_request_queue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the id of Constant.selected_image_modal to the view-count script and only logs the
     * outcome. Constant.selected_image_modal must be set first, as onItemClick does, or
     * getId_image_data is called on null.
     */
    private void update_image_album_view_count() {

        final String URL = getResources().getString(R.string.host_name) + "/control_update_image_album_view_count.php";

        final int id_image_album = Constant.selected_image_modal.getId_image_data();

        // Ids below 1 count as absent, and no request is sent.
        if(id_image_album<1){
            Log.d(TAG, "update_image_album_view_count: Sorry . Image album id not found");
            return;
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The answer is checked the same way as in get_rated_image_album_list, but
                        // each path only logs.
                        if(response == "" || response == "null" || response == null){

                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                            return;
                        }

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            if(jsonObject.get("result") == "" || jsonObject.get("result") == "null" || jsonObject.get("result") == null){

                                Log.d(TAG, "onResponse: Sorry . result data not found . ");
                                return;
                            }

                            if(jsonObject.get("result").toString() == "false" || jsonObject.get("result").toString().equals("false")){

                                Log.d(TAG,jsonObject.get("response").toString());
                                return;
                            }


                            if(jsonObject.get("result").toString() == "true" || jsonObject.get("result").toString().equals("true") ){

                                Log.d(TAG, "onResponse: Successfully updated image album view count");

                            }else{

                                Log.d(TAG,"Image album date not successfully return");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v(TAG,error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The id is sent as a decimal string under the form key id_image_album.
                params.put("id_image_album",Integer.toString(id_image_album));
                return params;
            }
        };

        RequestQueue requestQueue = common_things.get_request_queue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Maps the tapped adapter position back to an index in Constant.images_list_rated by taking
     * out the ad rows before it.
     */
    @Override
    public void onItemClick(int position) {


        if(!common_things.check_network_connection_is_working(getContext())){

            // The dialog only informs; its button just closes it and the grid stays open.
            show_no_connection_information_message();
            return;
        }


        // This is the tap's offset inside its block of NATIVE_AD_FREQUENCY positions, so
        // actual_position is where that block starts. With a frequency of 5, a tap at 12 gives an
        // offset of 2 and a block start of 10.
        int left_images_count_before_position = position % Constant.NATIVE_AD_FREQUENCY;

        int actual_position = position - left_images_count_before_position;

        // The ad rows before this position, at most the NATIVE_AD_COUNT - 1 that exist; a grid
        // without an ads manager has none.
        int native_ads_count_before_position = nativeAdsManager == null ? 0 : Math.min(actual_position / Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);

        // Continuing the example, 10 / 5 = 2 ad rows come before the tap, so position 12 maps to
        // image 10 when NATIVE_AD_COUNT is at least 3. With the ads manager null it stays 12.
        int actual_image_position = position - native_ads_count_before_position;

          // These shared values are what activity_image_preview reads: it pages over
          // images_list_selected starting at the "position" extra.
          Constant.selected_image_modal = Constant.images_list_rated.get(actual_image_position);
          Constant.images_list_selected = Constant.images_list_rated;



        Intent intent = new Intent(getContext(),activity_image_preview.class);
        intent.putExtra("position",actual_image_position);

        startActivity(intent);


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

        // Redraws an adapter built earlier so changes made to the shared list while away are
        // shown; before the ads callback there is no adapter to refresh.
        if(Constant.images_list_rated != null && Constant.images_list_rated.size() > 0 ){

            if(iala != null){

                iala.notifyDataSetChanged();

            }
        }

        super.onResume();


    }

    @Override
    public void onAdsLoaded() {

        Log.d(TAG, "onAdsLoaded: ");

         // The adapter reads Constant.images_list_rated, the same list that onItemClick indexes,
         // together with the loaded ads.
         iala = new image_list_adapter(getActivity(), Constant.images_list_rated, nativeAdsManager);
        iala.notifyDataSetChanged();

         recyclerView.setAdapter(iala);

        // Taps are routed to onItemClick only from here on.
        iala.setOnItemClickListner(this);

        progressDialog.dismiss();

    }

    @Override
    public void onAdError(AdError adError) {

        // Passes null in place of the ads manager so the grid is still shown when ads fail. With
        // no ad rows, onItemClick maps taps one to one.
        nativeAdsManager = null;
        iala = new image_list_adapter(getActivity(), Constant.images_list_rated, null);
        iala.notifyDataSetChanged();

        recyclerView.setAdapter(iala);

        iala.setOnItemClickListner(this);

        progressDialog.dismiss();

    }

    //show a dialog telling the user there is no network connection
    private void show_no_connection_information_message() {

        Log.d(TAG, "open_layout_form: ");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = getLayoutInflater().inflate(R.layout.layout_no_connection_message, null);
        builder.setView(view);
        // Not cancelable, so only the button inside the layout closes it.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();


        Button buttonDialogQuitYes = view.findViewById(R.id.button_quite_layout_no_connecion_message);

        buttonDialogQuitYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();



            }
        });
    }

}
