/*
 * Shows a home screen of five tappable rows. Three of them fetch an image list from the app's
 * server, one opens an about dialog, and one starts the in-app review flow. Each fetch checks the
 * connection, shows the shared progress dialog and posts a Volley request. The answer is a JSON
 * object with a "result" flag and a "response" array, which is turned into Modal_Image_Data items.
 * A full parse stores the list in Constant.images_list_selected, opens LargeImageListView with a
 * title and finishes the hosting activity. Failures end in the log or in one of the dialog helpers
 * at the bottom, each of which builds an AlertDialog from a layout and closes it from its own
 * button.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.renvalix.sinhalaquoteimage.Modal.Modal_Image_Data;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****************************

class name : HomeFragment.java

 *****************************/
public class HomeFragment extends Fragment {


    private static final String TAG = "HomeFragment";
    /**
     * The five tappable rows of the home layout, found once in onCreateView; each gets one click
     * listener there and is not used anywhere else.
     */
    private LinearLayout linearLayout_latest_upload_memes, linearLayout_random_memes, linearLayout_trending_memes, linearLayout_about_us, linearLayout_review_us;
    /**
     * One dialog shared by the three fetches and the review flow; every answer and error listener
     * below dismisses this same instance, and the review flow only changes the message it shows.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreateView, so review_app can only run once the view exists, which holds
     * because it is reached only from a row's click listener.
     */
    ReviewManager reviewManager;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view and wires the listeners only; nothing is fetched until a row is tapped, so
     * recreating the view starts no request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Made once per view with the fragment's context and reused by every fetch and by the
        // review flow rather than each making its own.
        progressDialog = new ProgressDialog(getContext(), R.style.style_progress_bar_1);

        linearLayout_latest_upload_memes = view.findViewById(R.id.id_linear_layout_latest_upload_memes);
        linearLayout_random_memes = view.findViewById(R.id.id_linear_layout_random_memes);
        linearLayout_trending_memes = view.findViewById(R.id.id_linear_layout_trending_memes);
        linearLayout_about_us = view.findViewById(R.id.id_linear_layout_about_us);
        linearLayout_review_us = view.findViewById(R.id.id_linear_layout_review_us);

        // The Play Store's own review manager: launchReviewFlow shows its review dialog over the
        // activity.
        reviewManager = ReviewManagerFactory.create(getContext());

        linearLayout_latest_upload_memes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_latest_image_from_remote_server();
            }
        });

        linearLayout_random_memes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_random_image_from_remote_server();

            }
        });

        linearLayout_trending_memes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_rated_image_from_remote_server();
            }
        });

        linearLayout_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_about_us_layout();
            }
        });

        linearLayout_review_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                review_app();
            }
        });

        return view;
    }

    /**
     * Fetches the newest images. When offline it shows the no-connection dialog and stops;
     * otherwise it shows the wait dialog, posts to the latest-images script and lets the listener
     * parse the answer. The method returns at once, and all results arrive on Volley's callbacks.
     */
    private void get_latest_image_from_remote_server() {

        if (!common_things.check_network_connection_is_working(getContext())) {
            show_no_connection_information_message();
            return;
        }

        common_things.show_progress_dialog_1(progressDialog, "Please Wait");

        // The server address comes from the host_name string resource; the three fetches differ
        // only in the script named here, the title passed on, and their failure branches.
        String URL = getResources().getString(R.string.host_name) + "/Control/control_get_latest_images.php";


        // A new list for each tap, captured by the listener below, so two answers never append to
        // the same list, nor a later tap to a list already handed to the next screen.
        final ArrayList<Modal_Image_Data> latest_upload_memes = new ArrayList<Modal_Image_Data>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.v(TAG, "Data List > " + response);
                // The answer, whatever it holds, ends the wait, so no window is left attached to
                // the activity that a list finishes.
                progressDialog.dismiss();

                // Parsing only starts for a non-null answer; text that isn't a JSON object makes
                // the constructor below throw JSONException, which the catch at the end logs
                // without telling the user.
                if (response != "" && response != "null" && response != null) {

                    try {
                        JSONObject jsonObject_main = new JSONObject(response);

                        // get throws JSONException when the answer has no "result" key, so a
                        // missing flag also ends in the catch and is only logged.
                        if (jsonObject_main.get("result") != "" && jsonObject_main.get("result") != "null" && jsonObject_main.get("result") != null) {

                            // The flag is compared as text, so both a JSON boolean true and the
                            // string "true" pass, while false or "false" goes to the else branch
                            // that logs the server's "response" text.
                            if (jsonObject_main.get("result").toString() != "false" && !jsonObject_main.get("result").toString().equals("false")) {
                                if (jsonObject_main.get("result").toString() == "true" || jsonObject_main.get("result").toString().equals("true")) {

                                    if (jsonObject_main.get("result") != "" && jsonObject_main.get("result") != "null" && jsonObject_main.get("result") != null) {

                                        // getJSONArray throws when "response" is absent or is not
                                        // an array, which again ends in the catch.
                                        JSONArray jsonArray = jsonObject_main.getJSONArray("response");


                                        if (jsonArray != null) {
                                            // An empty array runs the loop zero times; the empty
                                            // list is still published and the list screen still
                                            // opened.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject_data = jsonArray.getJSONObject(i);

                                                // Every field is required: a missing key, or a
                                                // number field that can't be read as an int, throws
                                                // JSONException and drops the whole batch, so a
                                                // partial list is never shown.
                                                int id_image = jsonObject_data.getInt("id_image_data");
                                                String name_image = jsonObject_data.getString("name_image");
                                                String date_image = jsonObject_data.getString("date_image_data");
                                                String status_image = jsonObject_data.getString("status_image_data");
                                                String entered_by_image = jsonObject_data.getString("entered_by_image_data");
                                                String entered_date_image = jsonObject_data.getString("entered_date_image_data");

                                                int views_image = jsonObject_data.getInt("views_image_data");
                                                int likes_image = jsonObject_data.getInt("likes_image_data");
                                                int dislikes_image = jsonObject_data.getInt("dislikes_image_data");
                                                int downloads_image = jsonObject_data.getInt("downloads_image_data");
                                                int shares_image = jsonObject_data.getInt("shares_image_data");
                                                // Built from the file name alone; with name_image
                                                // "a.jpg" the URL is the host_name value followed by
                                                // "/Images/a.jpg".
                                                String image_url = getResources().getString(R.string.host_name) + "/Images/" + name_image;


                                                // The constructor takes status before date and
                                                // shares before downloads, unlike the order the
                                                // fields are read above, so keep this argument order
                                                // when editing.
                                                Modal_Image_Data modal_image_data = new Modal_Image_Data(id_image, status_image, date_image, views_image, likes_image, dislikes_image, shares_image, downloads_image,
                                                        entered_by_image, entered_date_image, name_image, image_url);

                                                latest_upload_memes.add(modal_image_data);
                                            }

                                            // The list travels through this static field, not the
                                            // intent, which carries only the screen title under
                                            // "list_name".
                                            Constant.images_list_selected = latest_upload_memes;
                                            Intent intent = new Intent(getContext(), LargeImageListView.class);
                                            intent.putExtra("list_name", getResources().getString(R.string.title_latest_quotes));
                                            startActivity(intent);
                                            // Finishing the hosting activity after starting the
                                            // list means pressing back on the list screen does not
                                            // come back to this one.
                                            getActivity().finish();



                                        } else {

                                            Log.d(TAG, "Sorry . json array not found");

                                        }
                                    } else {
                                        Log.d(TAG, "Sorry . Image Album Result not found");
                                    }
                                } else {
                                    // Of the answer's failure branches, only this one tells the
                                    // user anything. The others only write to the log.
                                    common_things.show_information_massege(getContext(), "Sorry . Image not received . ");
                                }

                            } else {
                                // For result "false" the server's "response" text is only logged,
                                // so the user just sees the wait dialog close; if "response" is
                                // missing, get throws and the catch logs that instead.
                                Log.d(TAG, jsonObject_main.get("response").toString());
                            }

                        } else {
                            Log.d(TAG, "onResponse: Sorry . result data not found . ");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, "onResponse: JSON Error Occured +" + e.toString());
                    }

                } else {
                    Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end the wait and say that no image came.
                Log.v(TAG, ">>>>>>>>>>>>>" + error.toString());
                progressDialog.dismiss();
                common_things.show_information_massege(getContext(), "Sorry . Image not received . ");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Adds no fields beyond Volley's default parameters, so this code puts nothing
                // into the POST body.
                return super.getParams();
            }
        };


        // Queued on the app's one request queue.
        common_things.get_request_queue(getContext()).add(stringRequest);
    }

    /**
     * Same flow as the latest fetch but against the random-images script, with the list titled
     * title_random_quotes.
     */
    private void get_random_image_from_remote_server() {


        if (!common_things.check_network_connection_is_working(getContext())) {
            show_no_connection_information_message();
            return;
        }

        common_things.show_progress_dialog_1(progressDialog, "Please Wait");
        String URL = getResources().getString(R.string.host_name) + "/Control/control_get_random_images.php";


        // A fresh list for each call; it is effectively final, which lets the anonymous listener
        // below capture and fill it.
        ArrayList<Modal_Image_Data> images_list = new ArrayList<Modal_Image_Data>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.v(TAG, "Data List > " + response);
                // The answer, whatever it holds, ends the wait, so no window is left attached to
                // the activity that a list finishes.
                progressDialog.dismiss();

                if (response != "" && response != "null" && response != null) {

                    try {
                        JSONObject jsonObject_main = new JSONObject(response);

                        if (jsonObject_main.get("result") != "" && jsonObject_main.get("result") != "null" && jsonObject_main.get("result") != null) {

                            if (jsonObject_main.get("result").toString() != "false" && !jsonObject_main.get("result").toString().equals("false")) {
                                // Only "true" goes on; this if has no else, so any other flag that
                                // isn't "false" leaves the user with no message and no log line
                                // after the dialog closes.
                                if (jsonObject_main.get("result").toString() == "true" || jsonObject_main.get("result").toString().equals("true")) {

                                    if (jsonObject_main.get("result") != "" && jsonObject_main.get("result") != "null" && jsonObject_main.get("result") != null) {

                                        JSONArray jsonArray = jsonObject_main.getJSONArray("response");


                                        if (jsonArray != null) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject_data = jsonArray.getJSONObject(i);

                                                int id_image = jsonObject_data.getInt("id_image_data");
                                                String name_image = jsonObject_data.getString("name_image");
                                                String date_image = jsonObject_data.getString("date_image_data");
                                                String status_image = jsonObject_data.getString("status_image_data");
                                                String entered_by_image = jsonObject_data.getString("entered_by_image_data");
                                                String entered_date_image = jsonObject_data.getString("entered_date_image_data");

                                                int views_image = jsonObject_data.getInt("views_image_data");
                                                int likes_image = jsonObject_data.getInt("likes_image_data");
                                                int dislikes_image = jsonObject_data.getInt("dislikes_image_data");
                                                int downloads_image = jsonObject_data.getInt("downloads_image_data");
                                                int shares_image = jsonObject_data.getInt("shares_image_data");
                                                String image_url = getResources().getString(R.string.host_name) + "/Images/" + name_image;


                                                Modal_Image_Data modal_image_data = new Modal_Image_Data(id_image, status_image, date_image, views_image, likes_image, dislikes_image, shares_image, downloads_image,
                                                        entered_by_image, entered_date_image, name_image, image_url);

                                                images_list.add(modal_image_data);
                                            }

                                            // The published list replaces whatever an earlier
                                            // fetch left in the static field.
                                            Constant.images_list_selected = images_list;
                                            Intent intent = new Intent(getContext(), LargeImageListView.class);
                                            intent.putExtra("list_name", getResources().getString(R.string.title_random_quotes));
                                            startActivity(intent);
                                            getActivity().finish();

                                        } else {

                                            Log.d(TAG, "Sorry . json array not found");

                                        }
                                    } else {
                                        Log.d(TAG, "Sorry . Image Album Result not found");
                                    }
                                }

                            } else {
                                Log.d(TAG, jsonObject_main.get("response").toString());
                            }

                        } else {
                            Log.d(TAG, "onResponse: Sorry . result data not found . ");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, "onResponse: JSON Error Occured +" + e.toString());
                    }

                } else {
                    Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(TAG, ">>>>>>>>>>>>>" + error.toString());
                progressDialog.dismiss();
                // Network and HTTP errors show the same message in all three fetches, so the text
                // does not say which list failed.
                common_things.show_information_massege(getContext(), "Sorry . Image not received . ");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }
        };


        common_things.get_request_queue(getContext()).add(stringRequest);
    }

    /**
     * Same flow against the popular-images script, with the list titled title_trending_quotes; as
     * in the random fetch, a flag other than "true" or "false" shows nothing.
     */
    private void get_rated_image_from_remote_server() {


        if (!common_things.check_network_connection_is_working(getContext())) {
            show_no_connection_information_message();
            return;
        }

        common_things.show_progress_dialog_1(progressDialog, "Please Wait");

        String URL = getResources().getString(R.string.host_name) + "/Control/control_get_popular_images.php";


        ArrayList<Modal_Image_Data> images_list = new ArrayList<Modal_Image_Data>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.v(TAG, "Data List > " + response);
                // The answer, whatever it holds, ends the wait, so no window is left attached to
                // the activity that a list finishes.
                progressDialog.dismiss();

                if (response != "" && response != "null" && response != null) {

                    try {
                        JSONObject jsonObject_main = new JSONObject(response);

                        if (jsonObject_main.get("result") != "" && jsonObject_main.get("result") != "null" && jsonObject_main.get("result") != null) {

                            if (jsonObject_main.get("result").toString() != "false" && !jsonObject_main.get("result").toString().equals("false")) {
                                if (jsonObject_main.get("result").toString() == "true" || jsonObject_main.get("result").toString().equals("true")) {

                                    if (jsonObject_main.get("result") != "" && jsonObject_main.get("result") != "null" && jsonObject_main.get("result") != null) {

                                        JSONArray jsonArray = jsonObject_main.getJSONArray("response");


                                        if (jsonArray != null) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject_data = jsonArray.getJSONObject(i);

                                                int id_image = jsonObject_data.getInt("id_image_data");
                                                String name_image = jsonObject_data.getString("name_image");
                                                String date_image = jsonObject_data.getString("date_image_data");
                                                String status_image = jsonObject_data.getString("status_image_data");
                                                String entered_by_image = jsonObject_data.getString("entered_by_image_data");
                                                String entered_date_image = jsonObject_data.getString("entered_date_image_data");

                                                int views_image = jsonObject_data.getInt("views_image_data");
                                                int likes_image = jsonObject_data.getInt("likes_image_data");
                                                int dislikes_image = jsonObject_data.getInt("dislikes_image_data");
                                                int downloads_image = jsonObject_data.getInt("downloads_image_data");
                                                int shares_image = jsonObject_data.getInt("shares_image_data");
                                                String image_url = getResources().getString(R.string.host_name) + "/Images/" + name_image;


                                                Modal_Image_Data modal_image_data = new Modal_Image_Data(id_image, status_image, date_image, views_image, likes_image, dislikes_image, shares_image, downloads_image,
                                                        entered_by_image, entered_date_image, name_image, image_url);

                                                images_list.add(modal_image_data);
                                            }

                                            // As in the other fetches, the list is handed over
                                            // only after every item parsed.
                                            Constant.images_list_selected = images_list;
                                            Intent intent = new Intent(getContext(), LargeImageListView.class);
                                            intent.putExtra("list_name", getResources().getString(R.string.title_trending_quotes));
                                            startActivity(intent);
                                            getActivity().finish();


                                        } else {

                                            Log.d(TAG, "Sorry . json array not found");

                                        }
                                    } else {
                                        Log.d(TAG, "Sorry . Image Album Result not found");
                                    }
                                }

                            } else {
                                Log.d(TAG, jsonObject_main.get("response").toString());
                            }

                        } else {
                            Log.d(TAG, "onResponse: Sorry . result data not found . ");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, "onResponse: JSON Error Occured +" + e.toString());
                    }

                } else {
                    Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(TAG, ">>>>>>>>>>>>>" + error.toString());
                progressDialog.dismiss();
                common_things.show_information_massege(getContext(), "Sorry . Image not received . ");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }
        };


        common_things.get_request_queue(getContext()).add(stringRequest);
    }

    /**
     * Shows the about layout in a dialog. Unlike the two message dialogs below, it stays
     * cancelable, so back or a tap outside closes it as well as the close button.
     */
    public void open_about_us_layout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View customLayout = getLayoutInflater().inflate(R.layout.layout_about_us, null);

        builder.setView(customLayout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The button is looked up in the inflated layout, not in the fragment view, and after
        // create, so its listener can capture the dialog it closes.
        Button button_close = customLayout.findViewById(R.id.button_close_layout_about_us);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Asks the review API for a ReviewInfo, then uses it to launch the review flow over the
     * activity. The progress dialog stays up across both asynchronous steps and is closed by
     * whichever listener ends them, followed by a success or failure message.
     */
    public void review_app() {
        if (!common_things.check_network_connection_is_working(getContext())) {
            show_no_connection_information_message();
            return;
        }
        // Shown before the first request so the user waits through both steps; only the listeners
        // below dismiss it.
        common_things.show_progress_dialog_1(progressDialog, "Processing");
        Log.d(TAG, "review_app: ssssssssssssssss");
        // Returns at once; the ReviewInfo, or the failure, reaches the listeners added next.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // An unsuccessful task is handled by the failure listener added after this one,
                // which is why this branch has no else.
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // The review API does not report whether a review was actually left, so a
                    // successful launch task only means the flow ended, and the success message
                    // can follow even when the user did not rate.
                    Task<Void> flow = reviewManager.launchReviewFlow(getActivity(), reviewInfo);
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            show_information_message(getResources().getString(R.string.message_review_fail));
                        }
                    }).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // The flow has finished. A failed flow has already been reported by the
                            // failure listener above.
                            if (task.isSuccessful()) {
                                progressDialog.dismiss();
                                show_information_message(getResources().getString(R.string.message_review_successful));
                            }
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // There was some problem requesting the review flow.
                progressDialog.dismiss();
                show_information_message(getResources().getString(R.string.message_review_fail));
            }
        });
    }

    /**
     * Tells the user there is no connection; setCancelable(false) means only the layout's button
     * closes it, so back does not.
     */
    private void show_no_connection_information_message() {
        Log.d(TAG, "open_layout_form: ");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View customLayout = getLayoutInflater().inflate(R.layout.layout_no_connection_message, null);


        builder.setView(customLayout);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Button button = customLayout.findViewById(R.id.button_quite_layout_no_connecion_message);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows the given text in the information layout; the text is set on the inflated view before
     * the dialog is built, and as with the no-connection dialog only its button closes it.
     */
    private void show_information_message(String message) {
        Log.d(TAG, "open_layout_form: ");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View customLayout = getLayoutInflater().inflate(R.layout.layout_information_message, null);

        TextView tv_message = customLayout.findViewById(R.id.text_message_layout_information_message);
        tv_message.setText(message);

        builder.setView(customLayout);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Button button = customLayout.findViewById(R.id.button_close_layout_information_message);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();


            }
        });
    }


}
