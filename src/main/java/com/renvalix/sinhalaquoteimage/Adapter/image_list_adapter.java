/*
 * Shows a RecyclerView grid of quote images loaded by Glide, with Facebook native ad rows mixed in
 * when a NativeAdsManager is given. getItemViewType marks which positions are ad rows,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either fetches or reuses
 * an ad or maps the position back to an images_list index. The nativeAds cache is shared by the
 * bind and count logic: it starts empty and grows as ad rows are first bound, which in turn raises
 * getItemCount. With a null manager every row is an image and positions match images_list
 * directly.
 */
package com.renvalix.sinhalaquoteimage.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.renvalix.sinhalaquoteimage.Constant;
import com.renvalix.sinhalaquoteimage.Modal.Modal_Image_Data;
import com.renvalix.sinhalaquoteimage.R;

import java.util.ArrayList;
import java.util.List;

public class image_list_adapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "image_album_list_adapte";
    private Context context;
    /**
     * Stored as given, not copied, and read on every bind and count.
     */
    private ArrayList<Modal_Image_Data> images_list;
    private String image_preview_size;
    /**
     * Ads fetched so far, at index slot number minus one. Only onBindViewHolder adds to it, and
     * each addition adds one to getItemCount.
     */
    private List<NativeAd> nativeAds;
    /**
     * When null, ads are off everywhere: every row is a post, positions index images_list
     * directly, and the count is the list size.
     */
    private com.facebook.ads.NativeAdsManager nativeAdsManager;

    /**
     * Returned by getItemViewType and handed back by RecyclerView to onCreateViewHolder, which
     * picks the layout from it.
     */
    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;

    /**
     * Receives the adapter position, which counts ad rows when there is an ads manager, not an
     * index into images_list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private OnItemClickListener onItemClickListner;

    /**
     * May be left unset; the row click handler checks for null before calling it.
     */
    public void setOnItemClickListner(OnItemClickListener onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }


    public image_list_adapter(Context context, ArrayList<Modal_Image_Data> images_list, com.facebook.ads.NativeAdsManager nativeAdsManager) {
        this.context = context;
        this.images_list = images_list;
        nativeAds = new ArrayList<>();
        this.nativeAdsManager = nativeAdsManager;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no manager every type gets the post layout. With one, only AD_TYPE gets the ad
        // layout, so the holder class always matches the cast made in onBindViewHolder.
        if (nativeAdsManager == null || (nativeAdsManager != null && viewType == POST_TYPE )) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_image_item_row, parent, false);
            return new Post_Item_Holder(view);
        }
        else {
            // The root of native_ad_unit has to be a NativeAdLayout, or this cast throws a
            // ClassCastException.
            NativeAdLayout nativeAdLayout =
                    (NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.native_ad_unit, parent, false);
            return new Ad_Item_Holder(nativeAdLayout);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {


        Log.d(TAG, "nativeAds.size() > position / Constant.NATIVE_AD_FREQUENCY " + nativeAds.size() +"     "+position);
        // The holder's own view type picks the branch, so it agrees with the layout built in
        // onCreateViewHolder.
        if ( nativeAdsManager != null ) {

                if (holder.getItemViewType() == AD_TYPE) {
                    final NativeAd ad;

                    // The slot number is position / NATIVE_AD_FREQUENCY, starting at 1 for the
                    // first ad row. A slot past the ads cached so far pulls a new ad from the
                    // manager. The slot keeps what it got, so slot n stays at index n - 1 even when
                    // the manager had no usable ad, and a null or invalidated ad leaves the row
                    // unbound.
                    if ((position / Constant.NATIVE_AD_FREQUENCY) > nativeAds.size() && nativeAds.size() != position / Constant.NATIVE_AD_FREQUENCY) {
                        Log.d(TAG, "onBindViewHolder: adding");
                        ad = nativeAdsManager.nextNativeAd();
                        nativeAds.add(ad);

                    } else {
                        Log.d(TAG, "onBindViewHolder: getting");
                        // With a frequency of 5, position 10 is slot 2, so once two ads are cached
                        // it reads index 1.
                        int adPostion = (position / Constant.NATIVE_AD_FREQUENCY) - 1;
                        Log.d(TAG, "onBindViewHolder: getting postion    " + adPostion);
                        ad = nativeAds.get(adPostion);
                    }


                    Ad_Item_Holder ad_item_holder = (Ad_Item_Holder) holder;

                    // A recycled ad row can still hold the options view from its last ad. Clearing
                    // it here keeps only the one added by set_bind_view_holder_for_ad.
                    ad_item_holder.adChoicesContainer.removeAllViews();

                    if (ad != null && !ad.isAdInvalidated()) {
                        set_bind_view_holder_for_ad(ad_item_holder,position,ad);

                    }
                }

                else {
                    set_bind_view_holder_for_post(holder, position);

                }



        } else {
            set_bind_view_holder_for_post(holder, position);
        }

    }

    public void set_bind_view_holder_for_post (RecyclerView.ViewHolder holder,int position)
    {
        // With ads and a frequency of 5, position 7 has one ad slot (5) before it, so it shows
        // images_list[6]. Past the last ad slot only the NATIVE_AD_COUNT - 1 slots that exist are
        // skipped. With no ads manager there are no ad slots, and position 7 shows images_list[7].
        Post_Item_Holder postHolder = (Post_Item_Holder) holder;
        // Skip the ad slots that come before this position
        int actual_posttion = nativeAdsManager == null ? position : position - Math.min(position / Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);

        // Both callbacks hide the spinner, so it goes away on success or failure. Returning false
        // lets Glide still put the image or its error drawable into the view.
        Glide.with(context)
                .load(images_list.get(actual_posttion).getImage_url())
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        postHolder.progressBar.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        postHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })

                .into(postHolder.image_album_image);
    }

    /**
     * Expects a non-null, valid ad, which onBindViewHolder checks first. It fills the text views,
     * adds the ad options icon, and then registers the whole NativeAdLayout with the ad, so only
     * the media view and the call-to-action button take clicks.
     */
    public void set_bind_view_holder_for_ad(Ad_Item_Holder ad_item_holder,int position,NativeAd ad)
    {

            // Setting the Text.
            ad_item_holder.tvAdTitle.setText(ad.getAdvertiserName());
            ad_item_holder.tvAdBody.setText(ad.getAdBodyText());
            ad_item_holder.tvAdSocialContext.setText(ad.getAdSocialContext());
            ad_item_holder.tvAdSponsoredLabel.setText(R.string.sponsored);
            ad_item_holder.btnAdCallToAction.setText(ad.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so ad rows keep the same shape
            // with or without a call to action.
            ad_item_holder.btnAdCallToAction.setVisibility(
                    ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);



            // Add adChoices icon
            AdOptionsView adOptionsView = new AdOptionsView(context, ad, ad_item_holder.nativeAdLayout);
            // Index 0 puts the options icon first in its container.
            ad_item_holder.adChoicesContainer.addView(adOptionsView, 0);

            // Register the media view and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(ad_item_holder.mvAdMedia);
            clickableViews.add(ad_item_holder.btnAdCallToAction);
            ad.registerViewForInteraction(ad_item_holder.nativeAdLayout, ad_item_holder.mvAdMedia, clickableViews);

    }

    @Override
    public int getItemViewType(int position) {
        if (nativeAdsManager == null) {
            return POST_TYPE;
        }

        // Ad rows are the positive multiples of the frequency below frequency times count, which
        // gives NATIVE_AD_COUNT - 1 slots. With a frequency of 5 and a count of 3, positions 5 and
        // 10 are ads. Position 15 is a post, and so is position 0.
        return position > 0 && (position < Constant.NATIVE_AD_FREQUENCY * Constant.NATIVE_AD_COUNT)
                && (position % Constant.NATIVE_AD_FREQUENCY == 0) ? AD_TYPE : POST_TYPE;
    }
    /**
     * The count grows by one for each ad slot cached in onBindViewHolder, so an ad row is counted
     * once its ad has been asked for.
     */
    @Override
    public int getItemCount() {
        // With 20 images and one ad cached this gives 21. Before any ad row is bound it equals the
        // image count.
        return nativeAdsManager == null ? images_list.size() : images_list.size() + nativeAds.size();
    }


    /**
     * Post Item View Holder
     */
    private class Post_Item_Holder extends RecyclerView.ViewHolder {

        private static final String TAG = "Post_Item_Holder";
        public ImageView image_album_image;
        public ProgressBar progressBar;
        TextView textViewPostItem;

        public Post_Item_Holder(View itemView) {
            super(itemView);
            // Both views are looked up once here and reused each time the holder is rebound.
            image_album_image = itemView.findViewById(R.id.id_image_view_layout_image_item_row);
            progressBar = itemView.findViewById(R.id.id_progress_bar_image_item_view);

            // The listener is attached once per holder and reads the position at click time, so a
            // recycled holder reports the row it now shows. NO_POSITION, for a holder not bound to
            // the data, is dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListner!=null){
                        int position = getAdapterPosition();
                        if (position!=RecyclerView.NO_POSITION) {

                            onItemClickListner.onItemClick(position);

                        }
                    }
                }
            });

        }
    }

    /**
     * Native Ad Item View Holder
     */
    private class Ad_Item_Holder extends RecyclerView.ViewHolder {

        private static final String TAG = "Ad_Item_Holder";
        NativeAdLayout nativeAdLayout;
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        LinearLayout adChoicesContainer;

        /**
         * Each view is found once when the holder is made and reused for every ad bound to it
         * later.
         */
        public Ad_Item_Holder(NativeAdLayout itemView) {
            super(itemView);

            nativeAdLayout = itemView;
            mvAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
            tvAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
            tvAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
            tvAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);

        }
    }


}
