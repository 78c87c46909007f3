/*
 * Shows a swipeable pager over Constant.images_list_selected, opened at the "position" extra, with
 * a small banner ad that is replaced after a run of page changes. onCreate loads the banner and
 * colors the status bar first, then stops early with a dialog that closes the app when there is no
 * network. Otherwise it sets the toolbar, loads the andada font and builds ViewPageAdapter over
 * the shared list. Each page change raises the shared interstitial counter and the banner refresh
 * counter. The banner AdView is destroyed when it is replaced, when it fails to load and in
 * onDestroy.
 */
package com.renvalix.sinhalaquoteimage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renvalix.sinhalaquoteimage.Adapter.ViewPageAdapter;

import java.util.ArrayList;

public class activity_image_preview extends AppCompatActivity {

    private static final String TAG = "activity_image_preview";
    private String URL_GET_IMAGE_LIST_BY_IMAGE_ALBUM_ID;
    LinearLayoutManager linearLayoutManager;
    private TextView textViewTitle, textViewDescription, textViewLikes, textViewDislikes;
    private Button buttonDownload,buttonLikes, buttonDislikes, buttonShare;

    public static final int progress_bar_type = 0;
    private Bitmap bitmap;

    private ImageView imageView;

    private ArrayList image_list;

    private LinearLayout linearLayout_image_item_preview_layout, linearLayout_banner_small_image_preview, linearLayout_banner_medioum_image_preview, linearLayout_small_banner;

    /**
     * Created here but only passed on to ViewPageAdapter; this class never shows or dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * The banner currently shown, or null after a failed load; load_banner_add replaces it.
     */
    AdView adView;

    public RecyclerView recyclerView;

    //ad
    private int banner_add_count = 0 ;

    private Boolean rectangular_add_fail_status = false;
    private Boolean banner_add_fail_status = false ;
    /**
     * Page changes since the last banner reload; onPageSelected raises it and resets it.
     */
    private int banner_ad_refresh_count = 0;

    /**
     * Index into Constant.images_list_selected where the pager opens.
     */
    private int position = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        progressDialog = new ProgressDialog(this,R.style.style_progress_bar);


        linearLayout_small_banner = findViewById(R.id.liner_layout_small_banner_image_preview);


         // The banner loads before the network check, so the load is tried even when the
         // no-connection dialog follows.
         load_banner_add();


            Window window = this.getWindow();
            // Clearing the translucent flag and letting the window draw the system bar background
            // are needed for setStatusBarColor to take effect; that call only exists from
            // Lollipop, hence the check.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorGradient_11));
            }


        if (!common_things.check_network_connection_is_working(getApplicationContext())) {

            // The return skips the rest of onCreate, so no toolbar or pager is set up behind the
            // dialog.
            show_no_connection_information_message();
            return;
        }

        //Set Toolbar
        Toolbar toolbar = findViewById(R.id.id_top_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            String app_name = getResources().getString(R.string.app_name);

            getSupportActionBar().setTitle(app_name + " Preview");

        }


        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.andada);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // ResourcesCompat has already loaded the font on every version; from API 26 it is
            // loaded again through Resources.getFont, which only exists there.
            typeface = this.getResources().getFont(R.font.andada);
        }

       // Without the extra the pager opens at the first image.
       position = getIntent().getIntExtra("position",0);

        ViewPager viewPager = findViewById(R.id.id_view_pager_image_preview);

        // The pager uses the list that the grid's tap handler indexed, so the passed position
        // points at the tapped image.
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getApplicationContext(), Constant.images_list_selected, typeface, progressDialog, this);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setCurrentItem(position);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The shared counter rises by one on each page change until it equals
                // clicked_count_for_interstitial_max.
                if(Constant.clicked_count_for_interstitial != Constant.clicked_count_for_interstitial_max){

                    Constant.clicked_count_for_interstitial++;

                }

                // reload the banner every 15 page changes
                if(banner_ad_refresh_count == 15 ){

                    load_banner_add();
                    // The counter starts at 0 and rises on the other changes, so the reload falls
                    // on the 16th page change and on every 16th after it.
                    banner_ad_refresh_count = 0;

                }else{
                    banner_ad_refresh_count++;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    /**
     * Called from onCreate and from the page listener. common_things.load_banner_add builds the
     * AdView with the small-banner placement and a height of 50, and this method attaches the
     * listener and starts the load.
     */
    public void load_banner_add(){

        Log.d(TAG, "load_banner_add: ");

        // Loads whenever the banner container was found or no AdView is held. Each call builds a
        // new AdView through common_things, in place of the one held so far.
        if(linearLayout_small_banner != null || adView == null) {

            Log.d(TAG, "load_banner_add: XXXXXXXXXXXXXX");

            // The banner shown so far is destroyed and gives way to the new one.
            if (adView != null) {
                adView.destroy();
                linearLayout_small_banner.removeView(adView);
            }

            adView = common_things.load_banner_add(getResources()
                            .getString(R.string.placement_image_preview_banner_small)
                    , linearLayout_small_banner,
                    AdSize.BANNER_HEIGHT_50, activity_image_preview.this);

            // The listener is attached before loadAd below, so the load's callbacks reach it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    Log.d(TAG, "onError: " + adError.getErrorMessage());
                    // A failed load destroys the AdView and drops the reference.
                    adView.destroy();
                    adView = null;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(TAG, "onAdLoaded: ");

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "onAdClicked: ");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "onLoggingImpression: ");
                }
            });

            // Starts the request; the outcome arrives in the listener above.
            adView.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        // adView is null after a failed load, which has already destroyed it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

     @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    //show a dialog telling the user there is no network connection, then close the app
    private void show_no_connection_information_message() {

        Log.d(TAG, "open_layout_form: ");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity_image_preview.this);
        final View view = getLayoutInflater().inflate(R.layout.layout_no_connection_message, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();


        Button buttonDialogQuitYes = view.findViewById(R.id.button_quite_layout_no_connecion_message);

      buttonDialogQuitYes.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              alertDialog.dismiss();

              // finishAffinity closes this activity and the ones below it in the task, so the
              // whole app closes and not just the preview.
              finishAffinity();

          }
      });
    }

}
