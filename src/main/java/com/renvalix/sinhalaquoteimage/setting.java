/*
 * Settings screen whose one switch turns push notifications on or off for this device. On creation
 * it asks the server whether the current Firebase token is registered. It stores the answer as
 * "true" or "false" under the status key in the PUSH_NOTIFICATION_PREFE preferences and sets the
 * switch to match while the progress dialog is showing. Later switch changes by the user call
 * common_things.register_token_in_db or remove_token_from_db, which update the same key once the
 * server confirms. Each network step first checks connectivity and shows a no-connection dialog
 * when there is none.
 */
package com.renvalix.sinhalaquoteimage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class setting extends AppCompatActivity {


    private final static String TAG = "setting_AAA";
    /**
     * Both URLs are built from the host_name resource: the remove URL once in onCreate, the save
     * URL each time the switch is turned on.
     */
    private static String  URL_DEVICE_REMOVE;
    private static String  URL_DEVICE_SAVE;
    /**
     * Static so the Volley callbacks and the switch listener can reach them. onCreate replaces
     * both each time it runs, so they refer to the most recently created screen.
     */
    private static Switch  switch_push_notification = null;
    private static ProgressDialog progressDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // This one dialog object is both shown during the registration check and tested by the
        // switch listener.
        progressDialog      =  new ProgressDialog(this,R.style.style_progress_bar);
        switch_push_notification  =  findViewById(R.id.id_switch_push_notification);

        URL_DEVICE_REMOVE   =  getResources().getString(R.string.host_name)   +   "/Control/control_remove_token_by_token.php";

        String push_notification_status = getApplicationContext().getSharedPreferences(getString(R.string.PUSH_NOTIFICATION_PREFE),MODE_PRIVATE).getString(getString(R.string.PUSH_NOTIFICATION_STATUS),"");

        // finish() only asks for the activity to close, so onCreate keeps running.
        // check_device_is_registered then also finds no network and shows its own message.
        if(!common_things.check_network_connection_is_working(getApplicationContext())){

            show_no_connection_information_message();
            finish();
        }

        // The request is answered after the listener below is attached. When the response changes
        // the switch, setChecked fires onCheckedChanged while the progress dialog is still up, and
        // the listener leaves such changes alone: they only show the backend's state.
        check_device_is_registered();

        switch_push_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Log.d(TAG, "onCheckedChanged: "+String.valueOf(isChecked));
                if(progressDialog.isShowing()){

                    // the registration check is setting the switch to what the backend holds
                    return;

                }
                if(!common_things.check_network_connection_is_working(getApplicationContext())){

                    // restore the previous switch state, with this listener off while doing so
                    buttonView.setOnCheckedChangeListener(null);
                    // With the listener detached, this setChecked does not call back into
                    // onCheckedChanged, so no second network check or message is triggered.
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                    show_no_connection_information_message();

                }else {

                    if (isChecked) {

                        // we can register the device token

                        URL_DEVICE_SAVE = getResources().getString(R.string.host_name) + "/Control/control_register_device.php";
                        // The switch already shows on, but the stored status turns "true" only
                        // when the server replies with a result of "true".
                        common_things.register_token_in_db(getApplicationContext(), URL_DEVICE_SAVE);



                    } else {

                        // we can remove the device token

                        common_things.remove_token_from_db(getApplicationContext(), URL_DEVICE_REMOVE);

                    }
                }
            }
        });



        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home and behaves
        // like the back button.
        Toolbar toolbar = findViewById(R.id.id_top_toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Settings");
        }
        // setStatusBarColor only takes effect when translucent status is off and the window draws
        // system bar backgrounds; the color call itself needs API 21.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorGradient_11));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the token as "token" to the check endpoint while the progress dialog is up. Every
     * branch of both listeners dismisses the dialog, which is what lets the switch listener act on
     * user changes again. A result of "true" stores "true" and checks the switch; "false" or any
     * other value stores "false" and unchecks it.
     */
    public  void check_device_is_registered() {


        String URL_CHECK_DEVICE_REGISTERED = "";
        if(!common_things.check_network_connection_is_working(getApplicationContext())){

            show_no_connection_information_message();

        }else {

            URL_CHECK_DEVICE_REGISTERED = getResources().getString(R.string.host_name)+"/Control/control_check_device_is_registered.php";

            // Shown before the request is queued, so the setChecked calls in the response run
            // while isShowing() is true.
            common_things.show_progress_dialog_1(progressDialog,"Processing");

            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URL_CHECK_DEVICE_REGISTERED, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if(response!=null && response!="" && response!="null") {

                        try {

                            // A body that is not JSON, or that lacks "result", throws before
                            // anything is stored. A missing "response" throws only after the
                            // preference and switch are set. Either way the catch closes the
                            // dialog.
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.get("result")==null || jsonObject.get("result")=="null" || jsonObject.get("result")=="") {


                                // Passes the activity rather than the application context, since
                                // an alert dialog needs an activity window to appear in.
                                common_things.show_information_massege(setting.this, "Sorry . Result data object not found . ");
                                Log.d(TAG, "[onResponse: ] [Sorry . Result data object not found . ] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                                progressDialog.dismiss();

                            }else{

                                    SharedPreferences push_notification_status_shard_preference = getApplicationContext().getSharedPreferences(getString(R.string.PUSH_NOTIFICATION_PREFE),MODE_PRIVATE);
                                    String push_notification_status = push_notification_status_shard_preference.getString(getString(R.string.PUSH_NOTIFICATION_STATUS),"");
                                    // The write is skipped only when the stored value is already
                                    // that "true" string, so the status key ends up holding
                                    // "true".
                                    if(jsonObject.get("result")=="true" || jsonObject.getString("result").equals("true")){

                                        /* result message will be true */
                                        if(push_notification_status==null || push_notification_status!="true"){

                                            SharedPreferences.Editor editor = push_notification_status_shard_preference.edit();
                                            editor.putString(getString(R.string.PUSH_NOTIFICATION_STATUS),"true");
                                            editor.commit();
                                        }

                                        // The dismiss must come after this call. In the other
                                        // order, the listener would treat this change as the
                                        // user's and post a register request.
                                        switch_push_notification.setChecked(true);

                                        Log.d(TAG, "[onResponse: ] [" + jsonObject.getString("response") + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                                        progressDialog.dismiss();

                                    }else if(jsonObject.get("result")=="false" || jsonObject.getString("result").equals("false")){

                                        /* result message will be false */

                                        if(push_notification_status==null || push_notification_status!="false"){
                                            SharedPreferences.Editor editor = push_notification_status_shard_preference.edit();
                                            editor.putString(getString(R.string.PUSH_NOTIFICATION_STATUS),"false");
                                            editor.commit();
                                        }

                                        switch_push_notification.setChecked(false);

                                        Log.d(TAG, "[onResponse: ] [" + jsonObject.getString("response") + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                                        progressDialog.dismiss();

                                    }else {

                                        // any other result value is treated as false
                                        if(push_notification_status==null || push_notification_status!="false"){
                                            SharedPreferences.Editor editor = push_notification_status_shard_preference.edit();
                                            editor.putString(getString(R.string.PUSH_NOTIFICATION_STATUS),"false");
                                            editor.commit();
                                        }

                                        // Unchecking here also only refreshes the switch, for the
                                        // same reason: the dialog is dismissed just afterwards.
                                        switch_push_notification.setChecked(false);

                                        Log.d(TAG, "[onResponse: ] [" + jsonObject.getString("response") + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                                        progressDialog.dismiss();
                                    }

                                }


                        } catch (JSONException e) {
                            e.printStackTrace();

                            Log.d(TAG, "[ onResponse: JSON error ] [ " + e.toString() + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                            progressDialog.dismiss();


                        }
                    }else{
                        common_things.show_information_massege(setting.this, "Sorry . Response not found . ");
                        Log.d(TAG, "[onResponse: ] [Sorry . Response not found . ] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                        progressDialog.dismiss();

                    }

                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network failures close the dialog but leave both the switch and the
                            // stored status unchanged.
                            Log.d(TAG, "[ onErrorResponse: Volley Error  ] [" + error.getMessage() + "] [" + new Throwable().getStackTrace()[0].getLineNumber() + "]");
                            progressDialog.dismiss();
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String,String> hashmap_data = new HashMap<String,String>();

                    // Sends the same parameter name and token as remove_token_from_db;
                    // register_token_in_db sends "device_token" instead.
                    hashmap_data.put("token",common_things.getToken());

                    return hashmap_data;
                }
            };

            RequestQueue requestQueue = common_things.get_request_queue(getApplicationContext());
            requestQueue.add(stringRequest);
        }



    }

    /**
     * Repeats common_things.show_progress_dialog's steps with a transparent window background,
     * using this screen's shared progress dialog.
     */
    public void showLoadingDialog() {

        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.layout_progressbar_dialog);
    }

    /**
     * Logs the stored push-notification status, reading the same file and key as the rest of the
     * screen.
     */
    void show_shared_preference_status(){
        SharedPreferences push_notification_status_shard_preference = getApplicationContext().getSharedPreferences(getResources().getString(R.string.PUSH_NOTIFICATION_PREFE),MODE_PRIVATE);
        String push_notification_status = push_notification_status_shard_preference.getString(getResources().getString(R.string.PUSH_NOTIFICATION_STATUS),"");
        Log.d(TAG, "shared_preference_status: shared preference status is  + "+push_notification_status);
    }

    /**
     * Builds a non-cancelable dialog from layout_no_connection_message. The close button is found
     * in the inflated view and wired after show(), and it is the only way to dismiss the dialog.
     */
    private void show_no_connection_information_message() {

        Log.d(TAG, "open_layout_form: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_no_connection_message, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button button_close = dialogView.findViewById(R.id.button_quite_layout_no_connecion_message);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });

    }

    /**
     * Follows the same pattern with layout_information_message, filling its text view with the
     * given message before the dialog is created and shown.
     */
    private void show_information_message(String information_massege) {

        Log.d(TAG, "open_layout_form: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_information_message, null);
        TextView textView_information_message = dialogView.findViewById(R.id.text_message_layout_information_message);
        textView_information_message.setText(information_massege);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button button_close = dialogView.findViewById(R.id.button_close_layout_information_message);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });

    }
}
