/*
 * Runs the launch screen. It empties the shared image lists held in Constant and starts the
 * Audience Network ad SDK. If common_things reports a working connection, it chains a store
 * version check into a backend live-status check. Each step runs in a callback of the one before,
 * so only the live-status reply can open HomeActivity. An update prompt, an offline value, an
 * unreadable reply or a failed request ends instead on a dialog whose button closes the app. When
 * HomeActivity opens, or the backend answers "false", a push notification status kept in a private
 * SharedPreferences file decides whether the device token is registered, checked against the
 * server or removed.
 */
package com.renvalix.sinhalaquoteimage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AudienceNetworkAds;
import com.renvalix.sinhalaquoteimage.Modal.Modal_Image_Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen that does its real work only in network callbacks: onCreate starts the chain and
 * returns, and the callbacks decide whether the user moves on to HomeActivity or is left on a
 * dialog. Three image fetchers of nearly the same shape read records from the backend into
 * Constant's popular, random and rated lists, each assigning its list only after its whole reply
 * has parsed.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Built in onCreate with the style_progress_bar theme, so it exists before any callback of
     * this activity can run.
     */
    private ProgressDialog progressDialog;
    ArrayList<Modal_Image_Data> list_image_album;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.d(TAG, "onCreate: ");

        // The style resource is passed to the two-argument ProgressDialog constructor as the
        // dialog's theme.
        progressDialog = new ProgressDialog(this,R.style.style_progress_bar);
        // Runs before any request is queued, so each list in Constant is a fresh empty one before
        // a fetcher or a later screen touches it. If the process survives a relaunch, this also
        // stops images from the previous session from showing up again.
        clear_data_befor_load_app();
        // The ad SDK is started once here at launch, ahead of the network check, so it is set up
        // even when the app then stops on the no-connection dialog.
        AudienceNetworkAds.initialize(this);

        // With no connection neither check could succeed, so only the no-connection dialog is
        // shown and no request is queued; its button finishes the app's activities.
        if (!common_things.check_network_connection_is_working(getApplicationContext())) {
          show_no_connection_information_message();
        }else{
            // First link of the start chain: version check, then check_app_live_status from its
            // callback, then HomeActivity from that reply.
            checkUpdateAvailable();
        }

    }

    // checking App Updates Available or Not

    public void checkUpdateAvailable(){
        // Runs only after onCreate's connection check has passed. Every path through the callback
        // that does not show the update prompt ends in check_app_live_status, so the live check
        // never runs while the prompt is on screen.
        Log.d(TAG, "checkUpdateAvailable: CHECK APP UPDATE IS THERE");
        // The store page is read on the checker's own thread, and the check goes on in
        // onPostExecute with its answer, so a slow store never holds up the start screen.
        versionChecker checker = new versionChecker() {
            @Override
            protected void onPostExecute(String remoteVersion) {
                // A start screen that has gone meanwhile (turned, say) leaves the start to its
                // successor, which runs its own check.
                if (isDestroyed()) {
                    return;
                }
                try{
                    // Any exception, including a non-numeric version in parseDouble, ends in the
                    // catch below, which goes on to check_app_live_status as when the store names
                    // no version.
                    Log.d(TAG, "remote app version: "+remoteVersion);
                    Log.d(TAG, "checkUpdateAvailable: installed app version > 3.15");
                    if (remoteVersion != null) {
                        // The installed version is BuildConfig.VERSION_NAME, 3.15, and both sides are
                        // compared as decimal numbers. A remote "3.2" parses to 3.2 > 3.15 and shows the prompt. A
                        // remote "3.15" is equal and goes on to the live status check.
                        if ( Double.parseDouble(BuildConfig.VERSION_NAME) < Double.parseDouble(remoteVersion)) {
                            //show alert box message for update app
                            Log.d(TAG, "checkUpdateAvailable: update is there please update");

                            // The prompt is a dead end for the start chain: both of its buttons
                            // end the process, so an install older than the store version never
                            // reaches check_app_live_status or HomeActivity from here.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("App Update is Available")
                                    .setMessage("Newest Version is available. download latest version get best performance .")
                                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //ASK USER TO UPDATE APP IN GOOGLE PLAY STORE
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // The market: URI asks the device's store app to open
                                            // the page for this package id, which is the same as
                                            // this app's package name.
                                            intent.setData(Uri.parse("market://details?id=com.renvalix.sinhalaquoteimage"));
                                            startActivity(intent);

                                            //CLOSING APPLICATION AFTER SHOWING UPDATE MESSAGE
                                            finishAffinity();
                                            System.exit(0);
                                        }});

                            // Cancel quits in the same way as Update, only without opening the
                            // store, so declining the update also closes the app.
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //EXIT FROM APPLICATION
                                    finishAffinity();
                                    System.exit(0);
                                }});


                            AlertDialog ad = builder.create();
                            ad.show();

                            // Ends the callback with the prompt showing; the live check below is
                            // reached only through the else branches.
                            return;
                        }else{
                            Log.d(TAG, "checkUpdateAvailable: ------------------");
                            check_app_live_status();
                        }
                    }else{
                        // No version from the store does not block the start; the chain goes on as
                        // if the app were current.
                        Log.d(TAG, "checkUpdateAvailable: no any updates");
                        check_app_live_status();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Log.d(TAG, "checkUpdateAvailable: "+e);
                    check_app_live_status();
                }
            }
        };
        checker.execute();
    }

    //CHECK SHARED PREFERENCE  TOKEN AVAILABLE OR NOT
    public void check_shared_preferences(){
        // Both endpoint URLs are the host_name string resource followed by a fixed path. The
        // status is read from the PUSH_NOTIFICATION_PREFE preferences file with an empty default,
        // so a key that was never written, or was removed by
        // clear_shared_preference_push_notification_data, reads as "".
        String URL_REGISTER_TOKEN = getResources().getString(R.string.host_name) + ""+ "/Control/control_register_device.php";
        String URL_REMOVE_TOKEN = getResources().getString(R.string.host_name) + ""+ "/Control/control_remove_token_by_token.php";
        getResources().getString(R.string.PUSH_NOTIFICATION_PREFE);
        getResources().getString(R.string.PUSH_NOTIFICATION_STATUS);
        // The file is opened through the application context in MODE_PRIVATE, the same file and
        // key used by update_shared_preference_data, show_shared_preference_status and
        // clear_shared_preference_push_notification_data.
        String status = getApplicationContext().getSharedPreferences(getString(R.string.PUSH_NOTIFICATION_PREFE), MODE_PRIVATE)
                .getString(getString(R.string.PUSH_NOTIFICATION_STATUS), "");
        Log.d(TAG, "check_shared_preferences: TTTTTTTTTTTTTTTTT    "+ status);
        // An empty status means the user's choice was never stored, so the token is registered
        // straight away without first asking the server.
        if(status == "" || status == null){
            // new Throwable().getStackTrace()[0].getLineNumber() appends the source line of this
            // very statement to the log text; the same pattern recurs in later log calls.
            Log.d(TAG, "check_shared_preferences: push notificatoin status is empty "+new Throwable().getStackTrace()[0].getLineNumber());
            common_things.register_token_in_db(getApplicationContext(),URL_REGISTER_TOKEN);
        }else{
            Log.d(TAG, "Shared preference is not empty > status is " + status+new Throwable().getStackTrace()[0].getLineNumber());
            // Only the exact text "true" counts here: "True", "TRUE" or "false" all take the
            // removal branch below.
            if(status == "true" || status.equals("true")){
                Log.d(TAG, "check_shared_preferences: TRUE FOUND"+ new Throwable().getStackTrace()[0].getLineNumber());
                //check device token is there on DB
                check_device_token_is_registered_yet(URL_REGISTER_TOKEN);
            }else {
                //remove token from database device registered is false . if found token
                common_things.remove_token_from_db(getApplicationContext(), URL_REMOVE_TOKEN);
                Log.d(TAG, "check_shared_preferences: FALSE FOUND"+new Throwable().getStackTrace()[0].getLineNumber());
            }
        }


    }

    //SET PUSH NOTIFICATION STATUS TO TRUE IN SHARED PREFERENCE
    public void update_shared_preference_data(){
        // Stores the status as the string "true", the only value check_shared_preferences treats
        // as enabled. After this, the next check asks the server about the token instead of
        // registering it right away.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getResources().getString(R.string.PUSH_NOTIFICATION_PREFE), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getResources().getString(R.string.PUSH_NOTIFICATION_STATUS),"true");
        // commit() writes synchronously and returns only after the value is stored, so a
        // check_shared_preferences call made right after this sees "true".
        editor.commit();


    }


    //CHECKING DEVICE TOKEN IS REGISTERED
    public void check_device_token_is_registered_yet(final String URL_REGISTER_TOKEN){

       // Posts this device's token to the check endpoint. Unless the reply's "response" value
       // equals the string "true", it registers the token through the URL passed in by
       // check_shared_preferences.
       String URL_CHECK_DATEVICE_REGISTERED = getResources().getString(R.string.host_name) + ""+ "/Control/control_check_device_is_registered.php";
       Log.d(TAG, "check_device_token_is_registered_yet: ");
       // Without a token from common_things there is nothing to look up, so no request is queued
       // and only a log line is written.
       if(common_things.getToken() != null  && common_things.getToken() != ""){
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CHECK_DATEVICE_REGISTERED, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try{

                        // An empty body is taken to mean the server does not know the token, so it
                        // is registered.
                        if(response.isEmpty()){
                            //REGISTER TOKEN IN DB
                            common_things.register_token_in_db( getApplicationContext(), URL_REGISTER_TOKEN);
                        }else{
                            JSONObject jsonObject = new JSONObject(response);
                            // isNull is true both for a missing "response" key and for a JSON
                            // null, and either case leads to registration.
                            if (jsonObject.isNull("response")){
                                //REGISTER TOKEN IN DB
                                common_things.register_token_in_db( getApplicationContext(), URL_REGISTER_TOKEN);
                            }else{
                                // get returns the raw JSON value, so only the string "true" skips
                                // registration. A JSON boolean true is a Boolean, equals("true")
                                // is false for it, and the token is registered again.
                                if(jsonObject.get("response") == "true" || jsonObject.get("response").equals("true")){
                                    //DEVICETOKEN IS IN DB
                                }else{
                                    //REGISTER TOKEN IN DB
                                    common_things.register_token_in_db( getApplicationContext(), URL_REGISTER_TOKEN);
                                }
                            }
                        }

                    }catch (Exception e){
                        Log.d(TAG, "onResponse: "+e.getMessage());
                    }




                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A failed request is only logged, with no retry; the next launch runs the
                    // check again.
                    Log.d(TAG, "onErrorResponse: error occured "+error.getMessage()+ " "+new Throwable().getStackTrace()[0].getLineNumber());
                }
            }){

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the POST body, so the token is read
                    // from common_things at send time and sent as the form field "token".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", common_things.getToken());
                    return map;
                }
            };

            // Queued on the app's one request queue.
            RequestQueue requestQueue = common_things.get_request_queue(MainActivity.this);
            requestQueue.add(stringRequest);

        }else{
            Log.d(TAG, "check_device_token_is_registered_yet: Sorry . token is empty "+new Throwable().getStackTrace()[0].getLineNumber());
        }

    }


    /**
     * Each of the four Constant lists that is not null is replaced by a new empty ArrayList rather
     * than cleared. Any screen still holding the old list object keeps its contents, while
     * Constant points at the fresh one.
     */
    private void clear_data_befor_load_app(){

        if(Constant.images_list_popular != null ||  Constant.images_list_popular.size() > 0){
            Constant.images_list_popular = new ArrayList<>();
        }
        if(Constant.images_list_rated != null ||  Constant.images_list_rated.size() > 0){
            Constant.images_list_rated = new ArrayList<>();
        }
        if(Constant.images_list_latest != null ||  Constant.images_list_latest.size() > 0){
            Constant.images_list_latest = new ArrayList<>();
        }
        if(Constant.images_list_random != null ||  Constant.images_list_random.size() > 0){
            Constant.images_list_random = new ArrayList<>();
        }
    }

    /**
     * Posts with no form fields to the popular images endpoint. Only a reply whose "result" is the
     * text "true" is parsed: each element of the "response" array becomes one Modal_Image_Data.
     * The list is handed to Constant.images_list_popular only after every element has parsed, so a
     * bad element leaves Constant's previous list in place.
     */
    private void get_pupular_image_from_remote_server() {

        String URL_GET_IMAGE_ALBUM = getResources().getString(R.string.host_name) + "" + "/Control/control_get_popular_images.php";
        // Created once per call and captured by the listener; it is filled in place and given to
        // Constant whole.
        ArrayList<Modal_Image_Data> images_list =  new ArrayList<Modal_Image_Data>() ;
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_IMAGE_ALBUM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "Data List > " + response);

                if(response == "" || response == "null" || response == null){
                    Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                }else{
                    try {

                        // The constructor throws JSONException for a body that is not a JSON
                        // object, which ends in the catch with only a log.
                        JSONObject json_responce = new JSONObject(response);

                        // JSONObject.get throws when "result" is absent, so a reply with no
                        // "result" key ends in the catch rather than at this log.
                        if(json_responce.get("result") == "" || json_responce.get("result") == "null" || json_responce.get("result") == null){
                            Log.d(TAG, "onResponse: Sorry . result data not found . ");
                        }else{
                            // On "false" the server's own text in "response" is logged and nothing
                            // is stored.
                            if(json_responce.get("result").toString() == "false" || json_responce.get("result").toString().equals("false")){
                                Log.d(TAG, json_responce.get("response").toString());
                            }else{
                                // A "result" that is neither "true" nor "false", such as "1",
                                // matches no branch and stores nothing.
                                if(json_responce.get("result").toString() == "true" || json_responce.get("result").toString().equals("true")){

                                    if(json_responce.get("result") == "" || json_responce.get("result") == "null" || json_responce.get("result") == null){
                                        Log.d(TAG, "Sorry . Image Album Result not found");
                                    }else{
                                        // getJSONArray throws when "response" is missing or is not
                                        // an array, which also ends in the catch.
                                        JSONArray json_array = json_responce.getJSONArray("response");

                                        if(json_array == null){
                                            Log.d(TAG, "Sorry . json array not found");
                                        }else{

                                            // Each element must hold all eleven fields. getInt
                                            // also accepts a numeric string such as "12", but a
                                            // missing key or a non-numeric value throws and stops
                                            // the whole list from being stored.
                                            for (int i = 0; i < json_array.length(); i++) {

                                                JSONObject object = json_array.getJSONObject(i);

                                                int id = object.getInt("id_image_data");
                                                String image_name = object.getString("name_image");
                                                String feature_date = object.getString("date_image_data");
                                                String status = object.getString("status_image_data");
                                                String entered_by = object.getString("entered_by_image_data");
                                                String entered_date = object.getString("entered_date_image_data");
                                                int views = object.getInt("views_image_data");
                                                int likes = object.getInt("likes_image_data");
                                                int dislikes = object.getInt("dislikes_image_data");
                                                int downloads = object.getInt("downloads_image_data");
                                                int shares = object.getInt("shares_image_data");
                                                // The image address is host_name + "/Images/" + the
                                                // file name; a name of "a.jpg" gives the host
                                                // followed by /Images/a.jpg.
                                                String url = getResources().getString(R.string.host_name) + "/Images/" + image_name;

                                                // The constructor gets status before feature_date,
                                                // shares before downloads, and the entered fields
                                                // after the counters, which is not the order the
                                                // fields were read in.
                                                Modal_Image_Data image = new Modal_Image_Data(id, status, feature_date, views, likes, dislikes, shares, downloads, entered_by, entered_date, image_name, url);
                                                images_list.add(image);
                                            }

                                            // Assigned only after the loop has finished, so
                                            // readers of Constant see either the old list or the
                                            // complete new one.
                                            Constant.images_list_popular = images_list;

                                        }
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, "onResponse: JSON Error Occured +" + e.toString());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure is only logged; Constant.images_list_popular keeps whatever it
                // held before.
                Log.v(TAG, ">>>>>>>>>>>>>" + error.toString());
            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley's default getParams returns null, so the POST goes out with an empty
                // body.
                return super.getParams();
            }
        };
        RequestQueue requestQueue = common_things.get_request_queue(getApplicationContext());
        requestQueue.add(stringRequest);
    }


    /**
     * Same request, checks and parsing as the popular fetch, against the random images endpoint,
     * with the result stored in Constant.images_list_random.
     */
    private void get_random_image_from_remote_server() {

        String URL_GET_IMAGE_ALBUM = getResources().getString(R.string.host_name) + "" + "/Control/control_get_random_images.php";
        // Filled inside the listener and handed over whole, as in the popular fetch.
        ArrayList<Modal_Image_Data> images_list =  new ArrayList<Modal_Image_Data>() ;
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_IMAGE_ALBUM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "Data List > " + response);

                if(response == "" || response == "null" || response == null){
                    Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                }else{
                    try {

                        // A body that is not a JSON object throws here and only gets logged;
                        // Constant's random list is unchanged.
                        JSONObject json_responce = new JSONObject(response);

                        if(json_responce.get("result") == "" || json_responce.get("result") == "null" || json_responce.get("result") == null){
                            Log.d(TAG, "onResponse: Sorry . result data not found . ");
                        }else{
                            if(json_responce.get("result").toString() == "false" || json_responce.get("result").toString().equals("false")){
                                Log.d(TAG, json_responce.get("response").toString());
                            }else{
                                if(json_responce.get("result").toString() == "true" || json_responce.get("result").toString().equals("true")){

                                    if(json_responce.get("result") == "" || json_responce.get("result") == "null" || json_responce.get("result") == null){
                                        Log.d(TAG, "Sorry . Image Album Result not found");
                                    }else{
                                        JSONArray json_array = json_responce.getJSONArray("response");

                                        if(json_array == null){
                                            Log.d(TAG, "Sorry . json array not found");
                                        }else{

                                            // One Modal_Image_Data per array element. Any missing
                                            // or non-numeric field throws before the assignment
                                            // below, so a partly parsed list is never stored.
                                            for (int i = 0; i < json_array.length(); i++) {

                                                JSONObject object = json_array.getJSONObject(i);

                                                int id = object.getInt("id_image_data");
                                                String image_name = object.getString("name_image");
                                                String feature_date = object.getString("date_image_data");
                                                String status = object.getString("status_image_data");
                                                String entered_by = object.getString("entered_by_image_data");
                                                String entered_date = object.getString("entered_date_image_data");
                                                int views = object.getInt("views_image_data");
                                                int likes = object.getInt("likes_image_data");
                                                int dislikes = object.getInt("dislikes_image_data");
                                                int downloads = object.getInt("downloads_image_data");
                                                int shares = object.getInt("shares_image_data");
                                                // Address built as host_name + "/Images/" +
                                                // name_image, in the same way as the popular fetch.
                                                String url = getResources().getString(R.string.host_name) + "/Images/" + image_name;

                                                Modal_Image_Data image = new Modal_Image_Data(id, status, feature_date, views, likes, dislikes, shares, downloads, entered_by, entered_date, image_name, url);
                                                images_list.add(image);
                                            }

                                            // Replaces the list that clear_data_befor_load_app set
                                            // up at launch, and only after the full array has
                                            // parsed.
                                            Constant.images_list_random = images_list;


                                        }
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, "onResponse: JSON Error Occured +" + e.toString());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only logged; no retry, and the random list keeps its previous contents.
                Log.v(TAG, ">>>>>>>>>>>>>" + error.toString());
            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // No form fields: the default null params give an empty POST body.
                return super.getParams();
            }
        };
        RequestQueue requestQueue = common_things.get_request_queue(getApplicationContext());
        requestQueue.add(stringRequest);
    }


    /**
     * Same request and parsing again, this time for the rated images endpoint, storing the result
     * in Constant.images_list_rated.
     */
    private void get_rated_image_from_remote_server() {

        String URL_GET_IMAGE_ALBUM = getResources().getString(R.string.host_name) + "" + "/Control/control_get_rated_images.php";
        ArrayList<Modal_Image_Data> images_list =  new ArrayList<Modal_Image_Data>() ;
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_GET_IMAGE_ALBUM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "Data List > " + response);

                if(response == "" || response == "null" || response == null){
                    Log.d(TAG, "onResponse: Sorry . Response data not found . ");
                }else{
                    try {

                        JSONObject json_responce = new JSONObject(response);

                        // A missing "result" makes get throw, so that reply ends in the catch with
                        // only a log.
                        if(json_responce.get("result") == "" || json_responce.get("result") == "null" || json_responce.get("result") == null){
                            Log.d(TAG, "onResponse: Sorry . result data not found . ");
                        }else{
                            if(json_responce.get("result").toString() == "false" || json_responce.get("result").toString().equals("false")){
                                Log.d(TAG, json_responce.get("response").toString());
                            }else{
                                if(json_responce.get("result").toString() == "true" || json_responce.get("result").toString().equals("true")){

                                    if(json_responce.get("result") == "" || json_responce.get("result") == "null" || json_responce.get("result") == null){
                                        Log.d(TAG, "Sorry . Image Album Result not found");
                                    }else{
                                        JSONArray json_array = json_responce.getJSONArray("response");

                                        if(json_array == null){
                                            Log.d(TAG, "Sorry . json array not found");
                                        }else{

                                            // Every element must carry the same eleven fields as
                                            // in the other two fetchers; one bad element stops the
                                            // whole list from being stored.
                                            for (int i = 0; i < json_array.length(); i++) {

                                                JSONObject object = json_array.getJSONObject(i);

                                                int id = object.getInt("id_image_data");
                                                String image_name = object.getString("name_image");
                                                String feature_date = object.getString("date_image_data");
                                                String status = object.getString("status_image_data");
                                                String entered_by = object.getString("entered_by_image_data");
                                                String entered_date = object.getString("entered_date_image_data");
                                                int views = object.getInt("views_image_data");
                                                int likes = object.getInt("likes_image_data");
                                                int dislikes = object.getInt("dislikes_image_data");
                                                int downloads = object.getInt("downloads_image_data");
                                                int shares = object.getInt("shares_image_data");
                                                String url = getResources().getString(R.string.host_name) + "/Images/" + image_name;

                                                Modal_Image_Data image = new Modal_Image_Data(id, status, feature_date, views, likes, dislikes, shares, downloads, entered_by, entered_date, image_name, url);
                                                images_list.add(image);
                                            }

                                            // Assigned only once the array has fully parsed, so a
                                            // failure partway through leaves the rated list as it
                                            // was.
                                            Constant.images_list_rated = images_list;


                                        }
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, "onResponse: JSON Error Occured +" + e.toString());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Request failures are logged only; nothing is shown to the user.
                Log.v(TAG, ">>>>>>>>>>>>>" + error.toString());
            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return super.getParams();
            }
        };
        RequestQueue requestQueue = common_things.get_request_queue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Logs the stored push status. The empty default makes a missing key show up as a blank value
     * in the log.
     */
    public void show_shared_preference_status() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getResources().getString(R.string.PUSH_NOTIFICATION_PREFE), MODE_PRIVATE);
        String status = sharedPreferences.getString(getResources().getString(R.string.PUSH_NOTIFICATION_STATUS), "");
        Log.d(TAG, "show_shared_preference_status: |||||||||||||||||||||           "+status);

    }
    /**
     * Removes the status key, so the next check_shared_preferences reads "" and registers the
     * token again without asking the server first.
     */
    public void clear_shared_preference_push_notification_data() {

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getResources().getString(R.string.PUSH_NOTIFICATION_PREFE), MODE_PRIVATE);
        String status = sharedPreferences.getString(getResources().getString(R.string.PUSH_NOTIFICATION_STATUS), "");
        // commit() makes the removal synchronous, so the show_shared_preference_status call just
        // below already logs the empty value.
        sharedPreferences.edit().remove(getResources().getString(R.string.PUSH_NOTIFICATION_STATUS)).commit();

        Log.d(TAG, "clear_shared_preference_push_notification_data: -----------------------");
        show_shared_preference_status();

    }

    /**
     * Decides whether the app opens, from the server's system property data. If "result" is "true"
     * and the first property is "app_live_status" with value "true", HomeActivity opens. Any other
     * value of that property shows the offline dialog and stays here. A missing "extra_data" or
     * "system_property_data", or a null name or value, shows only a message and stays here. An
     * empty property array, a first property with another name, or a "result" other than "true" or
     * "false" still opens HomeActivity. If "result" is "false", the server message is shown and
     * push settings are checked, but HomeActivity is not opened. A reply that can't be read shows
     * the offline dialog, and a request that fails the no-connection dialog.
     */
    private void check_app_live_status(){


        String URL_ALL_GET_SYSTEM_PROPERTY_DATA = getResources().getString(R.string.host_name) + "" + "/Control/admin_control_get_all_system_property_data.php";
        Log.d(TAG, "check_app_live_status: ");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_ALL_GET_SYSTEM_PROPERTY_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json_responce = new JSONObject(response);

                    // isNull covers both a missing "result" key and a JSON null. Either way only a
                    // message is shown, and the user stays on this screen.
                    if(json_responce.isNull("result")){
                        common_things.show_information_massege(MainActivity.this, "Sorry . Result data not found . ");
                        Log.d(TAG, "onResponse: Sorry . Result data not found . "+new Throwable().getStackTrace()[0].getLineNumber());
                    }else{
                        if(json_responce.getString("result") == "false" || json_responce.getString("result").equals("false")){
                            common_things.show_information_massege(MainActivity.this, json_responce.getString("response"));
                            Log.d(TAG, "onResponse: Sorry . "+json_responce.getString("response")+ new Throwable().getStackTrace()[0].getLineNumber());

                            // The push status is still checked even though the app does not open
                            // on this path.
                            check_shared_preferences();

                        }else{
                            Log.d(TAG, "onResponse: AAAAAAAAAAAAAAA");
                            if(json_responce.getString("result") == "true" || json_responce.getString("result").equals("true")){
                                if(json_responce.isNull("extra_data")){
                                    common_things.show_information_massege(MainActivity.this, "Sorry . Extra data not found . ");
                                    Log.d(TAG, "onResponse: Sorry . Sorry . Extra data not found . "+new Throwable().getStackTrace()[0].getLineNumber());
                                }else{
                                    JSONObject json_object_extra_data = json_responce.getJSONObject("extra_data");
                                    if(json_object_extra_data.isNull("system_property_data")){
                                        common_things.show_information_massege(MainActivity.this, "Sorry . System Property data not found . ");
                                        Log.d(TAG, "onResponse: Sorry . Sorry . System Property data not found . "+new Throwable().getStackTrace()[0].getLineNumber());
                                    }else{


                                        // getJSONArray throws if "system_property_data" is present
                                        // but not an array, and the outer catch then shows the
                                        // offline dialog.
                                        JSONArray json_array_system_property_data = json_object_extra_data.getJSONArray("system_property_data");
                                        Log.d(TAG, "onResponse: ++++++++++++++++++++");
                                        if(json_array_system_property_data.length() > 0){
                                            if(json_array_system_property_data.length() > 0){
                                                // Only the first entry is read, so the
                                                // app_live_status property must come first in the
                                                // array; entries after it are ignored.
                                                JSONObject json_object_system_data = json_array_system_property_data.getJSONObject(0);
                                                if(json_object_system_data.isNull("name_system_property") || json_object_system_data.isNull("value_system_property")){
                                                    common_things.show_information_massege(MainActivity.this, "Sorry . App status data not found . ");
                                                    Log.d(TAG, "onResponse: Sorry . Sorry . App status data not found . "+ new Throwable().getStackTrace()[0].getLineNumber());
                                                }else{
                                                    Log.d(TAG, "onResponse:      "+json_object_system_data.getString("name_system_property"));
                                                    if(json_object_system_data.getString("name_system_property") == "app_live_status" || json_object_system_data.getString("name_system_property").equals("app_live_status")){
                                                        Log.d(TAG, "onResponse: 11111111111111     "+json_object_system_data.getString("value_system_property"));
                                                        // getString turns a JSON boolean true into "true",
                                                        // so both the string "true" and the boolean true
                                                        // open the app, while "false" or "1" shows the
                                                        // offline dialog.
                                                        if(json_object_system_data.getString("value_system_property") == "true" || json_object_system_data.getString("value_system_property").equals("true")){
                                                            Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                                                            startActivity(intent);
                                                            // finish() only schedules this activity's end. The
                                                            // activity is not destroyed before this callback
                                                            // returns, so check_shared_preferences can still
                                                            // read resources and queue its request.
                                                            finish();

                                                            //check shared preference values for push notification status
                                                           check_shared_preferences();
                                                            json_array_system_property_data.length();
                                                            Log.d(TAG, "onResponse: 222222222222222");

                                                        }else{
                                                            // The dialog text comes from the
                                                            // message_app_is_offline string resource, and its
                                                            // button closes the app.
                                                            show_app_is_offline_message(getResources().getString(R.string.message_app_is_offline));

                                                        }
                                                    }else{
                                                        // A first property with another name still opens the
                                                        // app: the live gate applies only when that property
                                                        // is present and first.
                                                        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                                                        startActivity(intent);
                                                        finish();

                                                        //check shared preference values for push notification status
                                                        check_shared_preferences();

                                                        common_things.show_information_massege(MainActivity.this, "Sorry . app live status not found . ");
                                                        Log.d(TAG, "onResponse: Sorry . app live status not found . "+ new Throwable().getStackTrace()[0].getLineNumber());
                                                    }
                                                }
                                            }
                                        }else{

                                            // An empty property array is read as no restriction,
                                            // and the app opens.
                                            Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                                            startActivity(intent);
                                            finish();

                                            //check shared preference values for push notification status
                                            check_shared_preferences();
                                            common_things.show_information_massege(MainActivity.this, "Sorry . system property array data not found . ");
                                            Log.d(TAG, "onResponse: Sorry . system property array data not found . "+ new Throwable().getStackTrace()[0].getLineNumber());
                                        }
                                    }
                                }


                            } else{
                                // Reached when "result" is present but neither "true" nor "false",
                                // for example "yes"; the app still opens.
                                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();

                                //check shared preference values for push notification status
                                check_shared_preferences();
                                common_things.show_information_massege(MainActivity.this, "Sorry . Invalid Result data found");
                                Log.d(TAG, "onResponse: Sorry . Sorry . Invalid Result data found"+ new Throwable().getStackTrace()[0].getLineNumber());
                            }
                        }
                    }


                } catch (Exception e) {
                    // Catches every exception from the parsing above, JSONException included, so
                    // no malformed reply can end the callback without a dialog.
                    e.printStackTrace();
                    Log.v(TAG, "Error 2 : " + e.toString()+ new Throwable().getStackTrace()[0].getLineNumber());
                    // A reply that can't be read can't open the app either; the dialog's button
                    // quits, as on the other ways that stay here.
                    show_app_is_offline_message(getResources().getString(R.string.message_app_is_offline));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.v(TAG, "Error 1 : " + error.toString()+ new Throwable().getStackTrace()[0].getLineNumber());
                // The backend could not be reached: the same dialog as no connection at start.
                show_no_connection_information_message();
            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                // The default null params send the POST with no form fields.
                return super.getParams();
            }
        };

        // Queued through common_things with the activity as context, unlike the image fetchers,
        // which pass the application context.
        RequestQueue requestQueue = common_things.get_request_queue(MainActivity.this);
        requestQueue.add(stringRequest);

    }


    /**
     * Shows the no-connection layout with its default text. setCancelable(false) stops Back and
     * outside taps from closing it, so the quit button is the only way out.
     */
    private void show_no_connection_information_message(){
        Log.d(TAG, "open_layout_form: ");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, because setView hands the view to the dialog, which supplies
        // its own container.
        View view = inflater.inflate(R.layout.layout_no_connection_message, null);
        alert.setView(view);
        alert.setCancelable(false);

        AlertDialog alertDialog = alert.create();
        alertDialog.show();

        //Add Button
        Button button_quite_layout_no_connecion_message = view.findViewById(R.id.button_quite_layout_no_connecion_message);

        button_quite_layout_no_connecion_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the activities finish, so its window does not
                // outlive the activity it was shown from.
                alertDialog.dismiss();
                // Unlike the update prompt, this path calls finishAffinity without System.exit, so
                // the task's activities close but the process is not ended here.
                finishAffinity();


            }
        });

    }

    /**
     * Same non-cancelable dialog and layout as the no-connection message, but with the message
     * text replaced. It is used both for an offline app_live_status value and for a live-status
     * reply that could not be read.
     */
    private void show_app_is_offline_message(String message){
        Log.d(TAG, "open_layout_form: ");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_no_connection_message, null);
        alert.setView(view);
        alert.setCancelable(false);

        AlertDialog alertDialog = alert.create();
        alertDialog.show();

        TextView text_view_message_no_connection_message  = view.findViewById(R.id.text_view_message_no_connection_message);
        // The text is set after show(); the view is already inflated, so the new text appears in
        // the open dialog.
        text_view_message_no_connection_message.setText(message);

        //Add Button
        Button button_quite_layout_no_connecion_message = view.findViewById(R.id.button_quite_layout_no_connecion_message);

        button_quite_layout_no_connecion_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Closes every activity in this task, ending the start sequence on this screen.
                finishAffinity();


            }
        });

    }



}
