/*
 * Process-wide mutable state shared through public static fields: a cached image list per
 * category, the selected image and list, and ad counters and limits. Fragments fill these lists
 * and read them back, so loaded data outlives a view being rebuilt.
 */
package com.renvalix.sinhalaquoteimage;

import com.facebook.ads.NativeAdsManager;
import com.renvalix.sinhalaquoteimage.Modal.Modal_Image_Data;

import java.util.ArrayList;

public class Constant {

    public static ArrayList<Modal_Image_Data> images_list_latest = new ArrayList<>();
    public static ArrayList<Modal_Image_Data> images_list_popular = new ArrayList<>();
    public static ArrayList<Modal_Image_Data> images_list_rated = new ArrayList<>();
    public static ArrayList<Modal_Image_Data> images_list_random = new ArrayList<>();
    public static Modal_Image_Data selected_image_modal = null;
    /**
     * Increased once per opened image until it equals clicked_count_for_interstitial_max.
     */
    public static int clicked_count_for_interstitial = 0;
    public static int clicked_count_for_interstitial_max = 50;
    public static long banner_regresh_timout = 5;
    public static int image_list_clicked_position = 0;
    public static int banner_add_refresh_count_max = 19;
    public static NativeAdsManager nativeAdsManager = null;
    /**
     * Images per native ad. For example, 20 images give 20 / 6 = 3 ads.
     */
    public static int NATIVE_AD_FREQUENCY = 6;
    /**
     * Number of ads requested on the cached path. It also caps the ad rows onItemClick subtracts
     * at 7 - 1 = 6.
     */
    public static int NATIVE_AD_COUNT = 7;
    public static ArrayList<Modal_Image_Data> images_list_selected = new ArrayList<>();
}
