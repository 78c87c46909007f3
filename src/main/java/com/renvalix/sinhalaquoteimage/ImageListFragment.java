/*
 * Shows a tab strip and a swipeable pager of child fragments, plus an ad banner in its own
 * container. onCreateView sizes the adapter from the number of tabs in the layout and links pager
 * and tabs both ways: swipes move the tab highlight, and tab taps move the pager. load_banner_add
 * creates the banner at most once per view, and it is torn down in onDestroyView or when it fails
 * to load. Either way adView is left null, so the next call can build a fresh one. The remaining
 * lifecycle overrides only call super or log.
 */
package com.renvalix.sinhalaquoteimage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.renvalix.sinhalaquoteimage.Adapter.FragmentAdapter;

/*****************************

class name : ImageListFragment.java

 *****************************/
public class ImageListFragment extends Fragment {

    private static final String TAG = "ImageListFragment";

    /**
     * Null when no banner exists: before the first load, after a load error, and after
     * onDestroyView; load_banner_add tests this to decide whether to build one.
     */
    private AdView adView;
    private LinearLayout linearLayout_banner_image_list_view;
    private ProgressDialog progressDialog;
    private String URL_GET_ALL_IMAGE_ALBUMS;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private TabLayout tabLayout;
    TabItem tabItemAll, tabItemPopular, tabItemRated, tabItemRandom;
    private ViewPager viewPager;
    FragmentAdapter fragmentAdapter;

    public ImageListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_list, container, false);

        progressDialog = new ProgressDialog(getContext(), R.style.style_progress_bar);
        linearLayout_banner_image_list_view = view.findViewById(R.id.id_banner_image_list_view);
        tabLayout = view.findViewById(R.id.id_tab_layout);
        viewPager = view.findViewById(R.id.id_view_pager);

        // The adapter is sized from the tab items declared in the layout, so adding or removing a
        // TabItem there changes the page count. The pages are this fragment's children, so they
        // go and come back with its view.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), tabLayout.getTabCount());

        // Keeps the tab highlight in step with swipes; the tab listener below covers the other
        // direction, and both are needed for tabs and pages to agree.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        viewPager.setAdapter(fragmentAdapter);

        load_banner_add();

        // Tab Selected Listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map one to one onto pager pages because the adapter was sized from
                // this same tab count.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return view;
    }

    /**
     * Builds a banner only when its container was found and none exists yet, then attaches the
     * listener and starts the load. A banner that fails is destroyed and dropped in onError, so
     * calling this again retries with a new one.
     */
    public void load_banner_add() {

        Log.d(TAG, "load_banner_add: ");

        if (linearLayout_banner_image_list_view != null) {
            if (adView == null) {
                adView = common_things.load_banner_add(getResources().getString(R.string.placement_image_list_small_banner),
                        linearLayout_banner_image_list_view, AdSize.BANNER_HEIGHT_50, getContext());
            }

            if (adView != null) {
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        adView.destroy();
                        adView = null;
                        Log.d(TAG, "onError: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                        Log.d(TAG, "onAdLoaded: ");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d(TAG, "onLoggingImpression: ");
                    }
                });
                // The listener is set before loading starts, so even an error reported right away
                // reaches onError.
                adView.loadAd();
            }
        }

    }

    /**
     * The banner goes with the view it sits in; the next onCreateView loads a new one.
     */
    @Override
    public void onDestroyView() {
        // Clearing the field is what lets the null test in load_banner_add build a new banner for
        // the next view.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

}
