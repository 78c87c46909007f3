/*
 * Static helpers shared by the app's screens: a single Volley queue, network and token lookups,
 * dialogs, keyboard and cache handling, and a banner view. register_token_in_db and
 * remove_token_from_db each POST the Firebase token to a URL the caller passes, through the shared
 * queue. When the JSON reply has a "result" of the text "true", they set the status key in the
 * private preferences file named by PUSH_NOTIFICATION_PREFE to "true" or "false". The settings
 * screen reads and writes that same key, so these calls and its registration check share that
 * stored state.
 */
package com.renvalix.sinhalaquoteimage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class common_things {

    public static boolean status = false;
    private static String DEVICE_REGISTER_URL;
    private static final String TAG = "common_things";
    private static RequestQueue request_queue;

    /**
     * The app's one Volley queue, started on first use with the application context and kept for
     * the life of the process, so its dispatcher threads are started once.
     */
    public static synchronized RequestQueue get_request_queue(Context context) {
        if (request_queue == null) {
            request_queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return request_queue;
    }

    /**
     * Returns true only when the connectivity service reports an active network that is also
     * connected. With no default network, getActiveNetworkInfo gives null and the result is false.
     * It says nothing about whether the server itself can be reached.
     */
    public static boolean check_network_connection_is_working(Context context){

        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }

    /**
     * Asks Firebase Instance ID for the current registration token, which can be null before
     * Firebase has issued one.
     */
    public static String getToken()
    {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Sends the current token as POST parameter "token" to url. If the server answers with a JSON
     * "result" of "true", push notifications are recorded as off. The method returns at once: the
     * request runs on the queue, and the listeners run later on the main thread.
     */
    public static void remove_token_from_db(final Context context,String  url){

        Log.d(TAG, "remove_token_from_db: ");

        // The resource strings are read before the request is built, so the listener only needs
        // these final locals for the preference file name and key.
        final String push_notification_preference = context.getResources().getString(R.string.PUSH_NOTIFICATION_PREFE);
        final String push_notification_status     = context.getResources().getString(R.string.PUSH_NOTIFICATION_STATUS);

        Log.d(TAG, "remove_token_from_db: remove url is > "+String.valueOf(url));

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {



                Log.d(TAG, "onResponse: "+response);

                if(response!=null && response!="" && response!="null") {



                    try {

                        // A body that is not JSON, or one without a "result" key, makes these
                        // calls throw JSONException. The catch below only prints it, and the
                        // preference keeps its old value.
                        JSONObject jsonObject = new JSONObject(response);


                        if(jsonObject.get("result")=="" || jsonObject.get("result")==null || jsonObject.get("result")=="null" ){

                            Log.d(TAG, "[onResponse: Sorry . Response data not fo und ] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");

                        }
                        else if(jsonObject.get("result")=="false" || jsonObject.getString("result").equals("false")) {

                            // A "false" result means the server did not confirm the removal, so
                            // only its "response" text is logged and the stored status is not
                            // touched.
                            Log.d(TAG, "[onResponse: " + jsonObject.getString("response") + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                        }else if(jsonObject.get("result")=="true" || jsonObject.getString("result").equals("true")){


                            // The same private file the settings screen reads.
                            SharedPreferences push_notification_status_shared_preference = context.getSharedPreferences(push_notification_preference,Context.MODE_PRIVATE);
                            // The write is skipped only when the stored value already equals
                            // "false", so after this block the status key always holds "false".
                            // commit() writes synchronously and reports success.
                            if(push_notification_status_shared_preference.getString(push_notification_status,"")==null || push_notification_status_shared_preference.getString(push_notification_status,"")!="false" || !push_notification_status_shared_preference.getString(push_notification_status,"").equals("false")){

                                SharedPreferences.Editor editor = push_notification_status_shared_preference.edit();
                                editor.putString(push_notification_status,"false");
                                editor.commit();
                            }


                            Log.d(TAG, "[onResponse: " + jsonObject.getString("response") + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                            Log.d(TAG, "onResponse: status fucker  ++++++++++   "+push_notification_status_shared_preference.getString(push_notification_status,""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                }else{




                    Log.d(TAG, "[onResponse: Response not found ] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");

                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Timeouts, HTTP errors and lost connections end here. They are only logged, and
                // the stored status is left unchanged.
                Log.d(TAG, "[onErrorResponse: volley error] [" + error.getMessage() + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
            }
        })
        {
            // Volley calls this when it builds the POST body, so getToken runs when the request is
            // sent, not when it is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> hashmap_data = new HashMap<String, String>();

                hashmap_data.put("token",getToken());

                return hashmap_data;
            }
        };

        // Uses the one process-wide queue instead of creating a queue per call.
        RequestQueue requestQueue = get_request_queue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Written by each register_token_in_db call and read by that request's getParams when Volley
     * builds the body.
     */
    private static String token;
    /**
     * Posts the token as "device_token", not "token", to url. When the JSON "result" is the text
     * "true", the status key ends up holding "true". A "false" or empty result is only logged.
     */
    public static void register_token_in_db(final Context context, String  url){

        token = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "register_key_token_in_background: found token > "+token);

        final String push_notification_preference = context.getResources().getString(R.string.PUSH_NOTIFICATION_PREFE);
        final String push_notification_status     = context.getResources().getString(R.string.PUSH_NOTIFICATION_STATUS);


        Log.d(TAG, "register_token_in_db: url save "+url);

       StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
           @Override
           public void onResponse(String response) {

               Log.d(TAG, "onResponse: ---------+-------- "+response);

               if(response!=null    && response!="null" && response!="") {


                   try {

                       JSONObject jsonObject = new JSONObject(response);


                       Log.d(TAG, "onResponse: 111111111111111");



                       if(jsonObject.get("result")=="" || jsonObject.get("result")==null || jsonObject.get("result")=="null" ){

                           Log.d(TAG, "[onResponse: Sorry . Result data not found . ] ["+new Throwable().getStackTrace()[0].getLineNumber()+"]");

                       }else if(jsonObject.get("result")=="false" || jsonObject.getString("result").equals("false")){

                           Log.d(TAG, "[onResponse: Sorry . Result data not found . ] ["+new Throwable().getStackTrace()[0].getLineNumber()+"]");

                       }else {

                           Log.d(TAG, "onResponse: 222222222222222      --  "+jsonObject.get("result"));

                           if(jsonObject.get("result")=="true" || jsonObject.getString("result").equals("true")){

                               Log.d(TAG, "onResponse: AAAAAAAAAAAAAAAAAA");

                               SharedPreferences push_notification_status_shared_preference = context.getSharedPreferences(push_notification_preference,Context.MODE_PRIVATE);
                               String push_notification_status_string  =  push_notification_status_shared_preference.getString(push_notification_status,"");
                               // The write is skipped only when the stored string is already that
                               // "true" value, so after this block the status key holds "true".
                               if(push_notification_status_string==null || push_notification_status_string=="null" || push_notification_status_string!="true"){

                                   Log.d(TAG, "onResponse: BBBBBBBBBBBBBBBBBB");

                                   SharedPreferences.Editor editor = push_notification_status_shared_preference.edit();
                                   editor.putString(push_notification_status, "true");
                                   editor.commit();
                                   Log.d(TAG, "onResponse: shared preference push notification status save as true" + new Throwable().getStackTrace()[0].getLineNumber());
                               }
                           } else{
                               Log.d(TAG, "CCCCCCCCCCCCCC");
                               SharedPreferences push_notification_status_shared_preference = context.getSharedPreferences(push_notification_preference,Context.MODE_PRIVATE);
                               String push_notification_status_string  =  push_notification_status_shared_preference.getString(context.getResources().getString(R.string.PUSH_NOTIFICATION_STATUS),"");
                               if(push_notification_status_string!=null && push_notification_status_string!="null" && push_notification_status_string=="false"){

                                   SharedPreferences.Editor editor = push_notification_status_shared_preference.edit();
                                   editor.putString(push_notification_status, "false");
                                   editor.commit();

                               }
                           }

                       }


                   } catch (JSONException e) {
                       // Malformed JSON, or a missing "result" key, lands here; the preference
                       // keeps its previous value.
                       e.printStackTrace();
                       Log.d(TAG, "[onResponse: JSON Error ] [" + e.toString() + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                   }




               }else{

                   Log.d(TAG, "[onResponse: Sorry Response not found . ] ["+new Throwable().getStackTrace()[0].getLineNumber()+"]");

               }


           }
       },
               new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       // Network and HTTP failures are only logged, and the stored status is not
                       // changed.
                       Log.d(TAG, "[onErrorResponse: Volley Error] [" + error.getMessage() + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");

                   }
               })
       {
           @Override
           protected Map<String, String> getParams() throws AuthFailureError {

               Map<String ,String> hashmap_data = new HashMap<String,String>();

               hashmap_data.put("device_token",token);

               return hashmap_data;
           }
       };

       RequestQueue requestQueue = get_request_queue(context);
       requestQueue.add(stringRequest);


    }

    /**
     * ProgressDialog installs its own layout when first shown, so the custom layout is set after
     * show() to replace it. Because the dialog is not cancelable, only a dismiss() call from the
     * caller closes it.
     */
    public static void show_progress_dialog(ProgressDialog progressDialog) {

        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setContentView(R.layout.layout_progressbar_dialog);
    }

    /**
     * Works like show_progress_dialog, but with a transparent window background so only
     * layout_progressbar_dialog_1 is visible, and with status as the caption. A blank caption
     * hides the text view: "   " trims to length 0 and gives GONE, while "Processing" stays
     * visible.
     */
    public static void show_progress_dialog_1(ProgressDialog progressDialog,String status){

        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progressbar_dialog_1);
        TextView textView_progress_bar = progressDialog.findViewById(R.id.id_progress_bar_text);
        textView_progress_bar.setText(status);
        if(status.trim().length()==0){

            // no need to show the progress bar text
            textView_progress_bar.setVisibility(View.GONE);

        }else{

            // we need to show the progress bar text

            textView_progress_bar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Compresses to JPEG at quality 100 and compares whole kilobytes, rounded down, against 2000.
     * For example, 2,048,000 bytes is 2000 KB and passes, while 2,049,024 bytes is 2001 KB and
     * fails. A null bitmap returns false. The size checked is that of this re-encoded JPEG, not of
     * any file the bitmap was read from.
     */
    public static boolean check_image_size_befor_upload(Bitmap image) {

        if (image != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            if ((bos.toByteArray().length / 1024) > 2000) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * Reads this device's ANDROID_ID value from the secure settings provider.
     */
    public static String get_android_id_of_mobile(Context context) {

        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }

    /**
     * Hides the soft keyboard using the window token of the activity's focused view. When nothing
     * has focus there is no token to pass, so nothing is done.
     */
    public static void hideKeyboardFrom(Context context,Activity activity) {
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Shows a non-cancelable dialog in the alertdialg style. The null OK listener still closes it,
     * because alert dialog buttons dismiss the dialog by default.
     */
    public static void show_information_massege(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.alertdialg);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static boolean show_confirmation_massege(Context context,String message) {

        final boolean[] status = {false};

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(message);
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        status[0] =true;

                    }
                });

        builder1.setNeutralButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        status[0] = false;

                    }
                });

        return status[0];


    }

    /**
     * Sets the activity window's soft input mode so the keyboard stays hidden, including when the
     * window next gains focus.
     */
    public static void remove_focus_from_edit_text(Activity current_context) {
        current_context.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Creates an Audience Network banner view for the given placement and size, appends it as the
     * last child of linearLayout, and returns it.
     */
    public static com.facebook.ads.AdView load_banner_add(String placement_id, LinearLayout linearLayout, AdSize adSize, Context context) {

        com.facebook.ads.AdView adView = new AdView(context,placement_id,adSize);
        linearLayout.addView(adView);

        return adView;
    }

    /**
     * Deletes the app's cache directory tree through deleteDir, including the cache directory
     * itself. Any exception is printed and otherwise ignored.
     */
    public static void clear_cash(Context context) {

        try {

            File dir = context.getCacheDir();
            deleteDir(dir);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes depth first: every child goes before its parent. The first failure stops the walk
     * and returns false, leaving the remaining entries in place. A plain file is deleted directly.
     * Null, or a path that is neither a file nor a directory, gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Shows layout_display_one in a title-less dialog that back presses and outside touches cannot
     * close; only the image_close view dismisses it.
     */
    public static void custom_add_display(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
		dialog.setContentView(R.layout.layout_display_one);
        ImageView imageView_ad_dialog_close = dialog.findViewById(R.id.image_close);
        imageView_ad_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

}
