/*
 * Shows the latest images as a two-column grid with native ad rows mixed in. When the view is
 * created it reuses Constant.images_list_latest if that list already holds items; otherwise it
 * posts to a server script, turns each JSON record into a Modal_Image_Data and stores the list in
 * Constant. Either path then starts a NativeAdsManager, and its callbacks onAdsLoaded or onAdError
 * build the adapter and close the progress dialog, so the images appear only once ads have loaded
 * or failed. A tap maps the adapter position back to a list index, publishes the selection through
 * Constant and opens the preview activity.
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

/**
 * Implements both listener interfaces so that the same instance gets item taps from the adapter
 * and load results from the ads manager.
 */
public class AllImageAlbumFragment extends Fragment implements image_list_adapter.OnItemClickListener, NativeAdsManager.Listener {
    private static final String TAG = "AllImageAlbumFragment";

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    private RecyclerView recyclerView;
    private image_list_adapter ila;

    private ProgressDialog progressDialog;

    /**
     * Stays null until a load starts. onAdError sets it back to null, and onItemClick reads that
     * to know the grid has no ad rows.
     */
    private NativeAdsManager nativeAdsManager;
    private ArrayList image_list = new ArrayList();
    /**
     * Recreated with each view and filled only by the server response, so records from an earlier
     * view are not carried over.
     */
    private ArrayList<Modal_Image_Data> list_image_album = null;
    private String URL_GET_ALL_IMAGE_ALBUMS = null;
    private int native_ad_count = 0;

    public AllImageAlbumFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_image_album, container, false);
        // A single dialog is shared by every loading path. Whichever callback ends the load (the
        // ad callbacks, the error listener or a failed parse) dismisses it.
        progressDialog = new ProgressDialog(getContext(),R.style.style_progress_bar);
        list_image_album = new ArrayList<Modal_Image_Data>();
        recyclerView = v.findViewById(R.id.id_recycler_view_image_list);

        // Cached path: the list was filled earlier, so no request is sent. It asks for the fixed
        // Constant.NATIVE_AD_COUNT ads rather than a count derived from the list size.
        if ((Constant.images_list_latest != null) && (Constant.images_list_latest.size() > 0)) {
            common_things.show_progress_dialog_1(progressDialog,"Processing");
            nativeAdsManager = new NativeAdsManager(getActivity(),getResources().getString(R.string.placement_native_latest_list),Constant.NATIVE_AD_COUNT);
            nativeAdsManager.loadAds();
            nativeAdsManager.setListener(this);
            Log.d(TAG, "onCreateView: <<<<<        " + native_ad_count);
            Log.d(TAG, "onCreateView: siz oe list <<<<   " + Constant.images_list_latest.size());
        } else {
            get_image_from_remote_server();
        }

        return v;
    }

    private void get_image_from_remote_server() {
        Log.d(TAG, "get_image_from_remote_server: ");
        // The URL is the host_name string resource followed by the script path, built fresh on
        // each call.
        this.URL_GET_ALL_IMAGE_ALBUMS = getResources().getString(R.string.host_name) + "/Control/control_get_publish_images.php";

        common_things.show_progress_dialog_1(this.progressDialog,"Processing");

        // Sent as a POST. The getParams override below adds no fields, so the request carries no
        // parameters of its own.
        StringRequest myRequest = new StringRequest(Request.Method.POST, URL_GET_ALL_IMAGE_ALBUMS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The answer can come after the fragment has left its activity, for example
                        // when the phone was turned; there is nothing left to fill then.
                        if (!isAdded()) {
                            return;
                        }

                        // Covers both a null response and a literal "null" body. Every branch that
                        // asks for no ads ends the wait here, since no ad callback will.
                        if ((response == "") || (response == "null") || (response == null)) {
                            progressDialog.dismiss();
                            Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                        } else {
                            try {
                                // A body that is not JSON throws JSONException here, which the
                                // catch below handles by closing the dialog. The code expects an
                                // object with a "result" flag and a "response" field.
                                JSONObject jsonObjectOut = new JSONObject(response);

                                if ((jsonObjectOut.get("result") == "") || (jsonObjectOut.get("result") == "null") || (jsonObjectOut.get("result") == null)) {
                                    progressDialog.dismiss();
                                    Log.d(TAG, "onResponse: Sorry . result data not found . ");
                                } else if ((jsonObjectOut.get("result").toString() == "false") || jsonObjectOut.get("result").toString().equals("false") == true) {
                                    progressDialog.dismiss();
                                    Log.d(TAG, jsonObjectOut.get("response").toString());
                                    common_things.show_information_massege(getContext(), "Sorry . Image List Load fail . Please restart the App. ");
                                } else if ((jsonObjectOut.get("result").toString() == "true") || jsonObjectOut.get("result").toString().equals("true") == true) {
                                    if ((jsonObjectOut.get("result") == "") || (jsonObjectOut.get("result") == "null") || (jsonObjectOut.get("result") == null)) {
                                        Log.d(TAG, "Sorry . Image Album Result not found");
                                    } else {
                                        // Throws JSONException if "response" is absent or is not
                                        // an array, so a malformed list also ends in the catch.
                                        JSONArray jsonArrayImageAlbums = jsonObjectOut.getJSONArray("response");

                                        if (null == jsonArrayImageAlbums) {
                                            Log.d(TAG, "Sorry . json array not found");
                                        } else {
                                            // Every record must carry all eleven fields. A missing
                                            // field or a wrong type throws, which stops the loop;
                                            // records already added stay in list_image_album, but
                                            // the list is not published to Constant.
                                            for (int i = 0; i < jsonArrayImageAlbums.length(); i++) {
                                                JSONObject jsonImageObject = jsonArrayImageAlbums.getJSONObject(i);

                                                int id_image_data = jsonImageObject.getInt("id_image_data");
                                                String name_image = jsonImageObject.getString("name_image");
                                                String date_image_data = jsonImageObject.getString("date_image_data");
                                                String status_image_data = jsonImageObject.getString("status_image_data");
                                                String entered_by_image_data = jsonImageObject.getString("entered_by_image_data");
                                                String entered_date_image_data = jsonImageObject.getString("entered_date_image_data");
                                                int views_image_data = jsonImageObject.getInt("views_image_data");
                                                int likes_image_data = jsonImageObject.getInt("likes_image_data");
                                                int dislikes_image_data = jsonImageObject.getInt("dislikes_image_data");
                                                int downloads_image_data = jsonImageObject.getInt("downloads_image_data");
                                                int shares_image_data = jsonImageObject.getInt("shares_image_data");
                                                // Each image URL is the host name plus "/Images/"
                                                // plus the stored file name, for example host +
                                                // "/Images/a.jpg".
                                                String path = getResources().getString(R.string.host_name) + "/Images/" + name_image;

                                                Modal_Image_Data modal_image_data = new Modal_Image_Data(id_image_data, status_image_data, date_image_data, views_image_data, likes_image_data, dislikes_image_data, shares_image_data, downloads_image_data, entered_by_image_data, entered_date_image_data, name_image, path);
                                                list_image_album.add(modal_image_data);
                                            }
                                            // Publishes the list to the shared Constant field. A
                                            // later view then takes the cached path, and
                                            // onAdsLoaded, onAdError and onItemClick all read the
                                            // list from there.
                                            Constant.images_list_latest = list_image_album;

                                            // one native ad slot per full group of NATIVE_AD_FREQUENCY images
                                            int left_images_count = list_image_album.size() % Constant.NATIVE_AD_FREQUENCY;
                                            // Equals size / NATIVE_AD_FREQUENCY rounded down. For
                                            // example, 20 images with frequency 6 leave 2 and
                                            // give 3 ads.
                                            int native_ad_count = (list_image_album.size()-left_images_count) / Constant.NATIVE_AD_FREQUENCY;

                                            // The dialog stays open past this point and is closed
                                            // by onAdsLoaded or onAdError once the ads settle.
                                            nativeAdsManager = new NativeAdsManager(getContext(),getResources().getString(R.string.placement_native_latest_list),native_ad_count);
                                            nativeAdsManager.loadAds();
                                            nativeAdsManager.setListener(AllImageAlbumFragment.this);
                                        }
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Log.d(TAG, "Image album date not successfully return");
                                }
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                                Log.d(TAG, "onResponse: JSON Error Occured " + e.toString());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On a network or server error the dialog closes and the grid stays empty, because
                // no adapter is set.
                Log.v(TAG, error.toString());
                progressDialog.dismiss();
            }
        }
        ){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                return super.getParams();
            }
        };
        // Queued on the app's one request queue.
        common_things.get_request_queue(getContext()).add(myRequest);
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
    public void onItemClick(int position) {
        // Offline taps show a dialog and open nothing, so the click counter is not advanced.
        if(!common_things.check_network_connection_is_working(getContext())){
            show_no_connection_information_message();
        }else {

            // remove the native ad rows in front of the clicked position, at most the
            // NATIVE_AD_COUNT - 1 that exist; a grid without an ads manager has none
            int native_ad_view_count = nativeAdsManager == null ? 0 : Math.min((position - (position % Constant.NATIVE_AD_FREQUENCY))/Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);

            // Maps the adapter position back to the data index. For example, with ads position 13
            // gives (13 - 1) / 6 = 2 ad rows, so the index is 11.
            int original_position = position-native_ad_view_count;

            // The preview gets its data through Constant. The "position" extra is the data index,
            // not the adapter position.
            Constant.selected_image_modal = Constant.images_list_latest.get(original_position);
            // Both fields now refer to the same list object, so changes made through
            // images_list_selected are visible here too, and the refresh in onResume picks them
            // up.
            Constant.images_list_selected = Constant.images_list_latest;
            Intent intent = new Intent(getContext(), activity_image_preview.class);
            intent.putExtra("position", original_position);
            startActivity(intent);

            // Counts opened images up to clicked_count_for_interstitial_max (50), then stops
            // increasing; nothing here resets it.
            if (Constant.clicked_count_for_interstitial != Constant.clicked_count_for_interstitial_max) {
                Constant.clicked_count_for_interstitial++;
            }
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        if((Constant.images_list_latest != null) && (Constant.images_list_selected.size() > 0)){
            if(ila != null){
                // Redraws the existing rows from the shared list when returning to this screen.
                ila.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory: ");
        super.onLowMemory();
    }

    @Override
    public void onAdsLoaded() {
        Log.d(TAG, "onAdsLoaded: ");
        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the shared list and the manager. onItemClick's index mapping assumes ad
        // rows appear at the rate of Constant.NATIVE_AD_FREQUENCY.
        ila = new image_list_adapter(getContext(),Constant.images_list_latest,nativeAdsManager);
        ila.setOnItemClickListner(this);
        recyclerView.setAdapter(ila);
        progressDialog.dismiss();
    }

    @Override
    public void onAdError(AdError adError) {
        // Falls back to an adapter with no ad manager so the images still appear when ads fail.
        // The grid then has no ad rows, so onItemClick maps taps one to one.
        nativeAdsManager = null;
        ila = new image_list_adapter(getActivity(),Constant.images_list_latest,null);
        ila.notifyDataSetChanged();
        recyclerView.setAdapter(ila);
        ila.setOnItemClickListner(this);
        progressDialog.dismiss();
    }

    /**
     * Builds a non-cancelable dialog from a layout, so the back key does not close it and only its
     * button does.
     */
    private void show_no_connection_information_message() {
        Log.d(TAG, "open_layout_form: ");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater().inflate(R.layout.layout_no_connection_message, null);
        mBuilder.setView(mView);
        mBuilder.setCancelable(false);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();

        Button buttonOkLayout = mView.findViewById(R.id.button_quite_layout_no_connecion_message);

        buttonOkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
