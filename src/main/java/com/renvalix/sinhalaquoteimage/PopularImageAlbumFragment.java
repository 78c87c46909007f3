/*
 * Shows the popular images in a two-column grid. They are fetched once from the server and kept in
 * Constant.images_list_popular, so later views of the fragment reuse them. onCreateView either
 * posts the request or, when the cached list is not empty, goes straight to loading native ads.
 * The grid gets its adapter only in onAdsLoaded or onAdError, and both dismiss the progress dialog
 * shown at the start; every path that starts no ad load dismisses it itself. onItemClick maps a
 * tapped adapter position back to an image index, shares the image and list through Constant, and
 * opens activity_image_preview.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularImageAlbumFragment extends Fragment implements image_list_adapter.OnItemClickListener,NativeAdsManager.Listener{
    /**
     * Cut to 23 characters, the longest tag older Android versions accept for Log.isLoggable.
     */
    private static final String TAG = "PopularImageAlbumFragme";
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private image_list_adapter ila;
    /**
     * Filled by the response loop and then published as Constant.images_list_popular. After that,
     * the adapter, onResume and onItemClick read the shared list rather than this field.
     */
    private ArrayList<Modal_Image_Data> images_list_popular;//temp list
    private ProgressDialog progressDialog;
    /**
     * Null until an ad load starts, and set back to null by onAdError. onItemClick treats null as
     * a grid with no ad slots.
     */
    private NativeAdsManager nativeAdsManager;
    private int native_ad_count = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular_image_album, container, false);

        // A new dialog is made for each view. It is shown before any load starts and dismissed by
        // whichever callback ends that load, or by onDestroyView.
        progressDialog = new ProgressDialog(getContext(),R.style.style_progress_bar_1);

        recyclerView = view.findViewById(R.id.id_recycler_view_popular_image_list);
        // Two columns per row; the adapter reports taps as positions in this grid.
        gridLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        images_list_popular = new ArrayList<>();

        // The shared list outlives this view, so a non-empty cached list skips the request and
        // only loads ads. This path asks for Constant.NATIVE_AD_COUNT ads, not a count worked out
        // from the list size.
        if(Constant.images_list_popular == null || Constant.images_list_popular.size() < 1){
            Log.d(TAG, "onCreateView: 11111");
            get_popular_image_alubm_list();
        }else {
            // This wait ends in onAdsLoaded or onAdError, the only callbacks that give the grid an
            // adapter.
            common_things.show_progress_dialog_1(progressDialog,"Processing");
            nativeAdsManager = new NativeAdsManager(getContext(), getResources().getString(R.string.placement_native_popular_list), Constant.NATIVE_AD_COUNT);
            nativeAdsManager.loadAds();
            nativeAdsManager.setListener(this);
            Log.d(TAG, "onCreateView: popular ");


        }

        return view;
    }

    private void get_popular_image_alubm_list(){
        // Posts to the host_name resource plus a fixed script path; getParams below adds no form
        // fields.
        String url = getResources().getString(R.string.host_name)+"/Control/control_get_popular_images.php";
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
                            // A result of false means the server refused; its message in response
                            // is only logged and the grid stays empty.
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
                                            // entry therefore ends the whole load in the catch,
                                            // and nothing is published to Constant.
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
                                                // /Images/ folder and the stored file name; the
                                                // model also keeps the bare name.
                                                String image_url = getResources().getString(R.string.host_name)+"/Images/"+name_image_album_image;
                                                final Modal_Image_Data image = new Modal_Image_Data(id_image,status_image_album,date_image_album,views,likes,dislikes,shares, downloads ,entered_by,entered_date,name_image_album_image,image_url);
                                                images_list_popular.add(image);
                                            }
                                            // From here on, onCreateView in a new view takes the
                                            // cached path and sends no request.
                                            Constant.images_list_popular = images_list_popular;

                                            /*
                                             * Native ad calculations
                                             * */
                                            int left_images_count = images_list_popular.size()%Constant.NATIVE_AD_FREQUENCY;
                                            // Asks for one ad per full group of
                                            // NATIVE_AD_FREQUENCY images. With 23 images and a
                                            // frequency of 5, left is 3 and (23 - 3) / 5 gives 4
                                            // ads.
                                            int native_ad_count = (images_list_popular.size() - left_images_count) / Constant.NATIVE_AD_FREQUENCY;
                                            // No dismiss happens on this path; the dialog stays up
                                            // until one of the ad callbacks runs.
                                            nativeAdsManager = new NativeAdsManager(getContext(), getResources().getString(R.string.placement_native_popular_list), native_ad_count);
                                            nativeAdsManager.loadAds();
                                            // Inside the anonymous listener, this would be the
                                            // listener, so the fragment is named explicitly.
                                            nativeAdsManager.setListener(PopularImageAlbumFragment.this);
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
                        Log.d(TAG, "onResponse: JSON Error Occured + "+e.toString());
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

        // Volley runs the request off the main thread and delivers onResponse and onErrorResponse
        // back on the main thread, where the dialog and grid are touched.
        RequestQueue requestQueue = common_things.get_request_queue(getContext());
        requestQueue.add(stringRequest);
    }


    @Override
    public void onItemClick(int position) {
        // With no working connection the tap only shows a message; no index is mapped and no
        // preview opens.
        if(!common_things.check_network_connection_is_working(getContext())){
            show_no_connection_information_message();
            return;
        }
        // map the adapter position (which includes native ads, if any) to the image list position
        int left_images_count_before_position = position % Constant.NATIVE_AD_FREQUENCY;
        // With ads and a frequency of 5, position 12 gives left 2, ads before (12 - 2) / 5 = 2,
        // and an actual position of 10; past the last ad slot the NATIVE_AD_COUNT - 1 slots that
        // exist are counted. Without an ads manager there are no ads before it.
        int native_images_count_before_position = nativeAdsManager == null ? 0 : Math.min((position - left_images_count_before_position) / Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);

        // The result indexes Constant.images_list_popular, the list the adapter was built over.
        int actual_position = position - native_images_count_before_position;
        // The preview activity gets only the index in the Intent; the image and the whole list
        // reach it through Constant.
        Constant.selected_image_modal = Constant.images_list_popular.get(actual_position);
        Constant.images_list_selected = Constant.images_list_popular;
        Intent intent = new Intent(getContext(), activity_image_preview.class);
        intent.putExtra("position",actual_position);
        startActivity(intent);
        Log.d(TAG, "onItemClick: selected position 1 "+Constant.images_list_popular.get(actual_position).getId_image_data());
        Log.d(TAG, "onItemClick: selected position 2 "+Constant.images_list_selected.get(actual_position).getId_image_data());
        Log.d(TAG, "onItemClick: selected position 3 "+Constant.selected_image_modal.getId_image_data());

        // Adds one for each opened preview and stops rising once it equals
        // clicked_count_for_interstitial_max.
        if(Constant.clicked_count_for_interstitial != Constant.clicked_count_for_interstitial_max){
            Constant.clicked_count_for_interstitial++;
        }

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
        // ila is null until an ad callback has run. Once it exists, coming back to the fragment,
        // for example from the preview, redraws the grid from the shared list.
        if(Constant.images_list_popular != null ){
            if(Constant.images_list_popular.size() > 0){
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
        ila = new image_list_adapter(getActivity(), Constant.images_list_popular,nativeAdsManager);
        ila.notifyDataSetChanged();
        recyclerView.setAdapter(ila);
        ila.setOnItemClickListner(PopularImageAlbumFragment.this);
        // Ends the wait begun in onCreateView or in the request method.
        progressDialog.dismiss();
    }

    @Override
    public void onAdError(AdError adError) {
        // When ads fail, the adapter gets a null ads manager so the images still show. Both paths
        // dismiss the dialog. With no ad rows, onItemClick maps taps one to one.
        nativeAdsManager = null;
        ila = new image_list_adapter(getActivity(), Constant.images_list_popular,null);
        ila.notifyDataSetChanged();
        recyclerView.setAdapter(ila);
        ila.setOnItemClickListner(PopularImageAlbumFragment.this);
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
