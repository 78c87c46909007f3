/*
 * Shows a RecyclerView of large quote images with like, dislike, share and download actions. When
 * a NativeAdsManager is given, larger Facebook native ad rows are placed at fixed intervals.
 * getItemViewType marks the ad positions and onCreateViewHolder inflates the matching large
 * layout. onBindViewHolder either fills an ad, fetching and caching it the first time its slot is
 * bound, or maps the position back to an images_list index for Glide. The nativeAds cache is
 * shared by binding and getItemCount, so the row count rises as ad rows are first bound. Row
 * actions are passed to a ListItemClickListener that the caller has to set.
 */
package com.renvalix.sinhalaquoteimage.Adapter;

import android.app.Activity;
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

public class image_list_adapter_with_large_native_ad  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "image_list_adapter_with";
    /**
     * Used for Glide and for the AdOptionsView. Because it is an Activity, Glide ties image
     * requests to that activity's lifecycle.
     */
    private Activity context;
    /**
     * Stored as given, not copied, and read on every bind and count.
     */
    private ArrayList<Modal_Image_Data> images_list;
    private String image_preview_size;
    /**
     * Ads fetched so far, at index slot number minus one. Only onBindViewHolder adds to it, and
     * each entry adds one row to getItemCount.
     */
    private List<NativeAd> nativeAds;
    /**
     * When null, ads are off: every row is a post, positions index images_list directly, and the
     * count is the list size.
     */
    private com.facebook.ads.NativeAdsManager nativeAdsManager;

    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;


    /**
     * Each callback gets the holder's layout position, which counts ad rows when there is an ads
     * manager, so callers have to map it back to an images_list index.
     */
    public interface ListItemClickListener {
        void onLikeItemClick(int position);
        void onDislikeItemClick(int position);
        void onShareItemClick(int position);
        void onDownloadItemClick(int position);
    }
    /**
     * The row handlers call this without a null check, so it has to be set before the user can tap
     * any action.
     */
    private ListItemClickListener listItemClickListener;

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }


    public image_list_adapter_with_large_native_ad(Activity context, ArrayList<Modal_Image_Data> images_list, com.facebook.ads.NativeAdsManager nativeAdsManager) {
        this.context = context;
        this.images_list = images_list;
        nativeAds = new ArrayList<>();
        this.nativeAdsManager = nativeAdsManager;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no manager every type gets the large post layout. With one, only AD_TYPE gets the
        // large ad layout, matching the casts done at bind time.
        if (nativeAdsManager == null || (nativeAdsManager != null && viewType == POST_TYPE )) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_large_image_item_row, parent, false);
            return new Post_Item_Holder(view);
        }
        else {
            // The root of native_ad_unit_large has to be a NativeAdLayout, or this cast throws a
            // ClassCastException.
            NativeAdLayout nativeAdLayout =
                    (NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.native_ad_unit_large, parent, false);
            return new Ad_Item_Holder(nativeAdLayout);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {



        if ( nativeAdsManager != null ) {

            // The holder's view type, fixed when it was created, decides whether this row shows an
            // ad or an image.
            if (holder.getItemViewType() == AD_TYPE) {
                final NativeAd ad;

                // The slot number is position / NATIVE_AD_FREQUENCY, starting at 1. A slot past
                // the cached ads fetches a new ad, and the slot keeps what it got, so slot n stays
                // at index n - 1 even when the manager had no usable ad.
                if ((position / Constant.NATIVE_AD_FREQUENCY) > nativeAds.size() && nativeAds.size() != position / Constant.NATIVE_AD_FREQUENCY ) {
                    Log.d(TAG, "onBindViewHolder: adding");
                    ad = nativeAdsManager.nextNativeAd();
                    nativeAds.add(ad);

                } else {
                    Log.d(TAG, "onBindViewHolder: getting");
                    // With a frequency of 5, position 10 is slot 2 and reads index 1 once two ads
                    // are cached.
                    int adPostion = (position / Constant.NATIVE_AD_FREQUENCY) - 1;
                    Log.d(TAG, "onBindViewHolder: getting postion    " + adPostion);
                    ad = nativeAds.get(adPostion);
                }


                Ad_Item_Holder ad_item_holder = (Ad_Item_Holder) holder;
                // Clears any options icon left from the ad this recycled row last showed, so the
                // one added below is the only one.
                ad_item_holder.adChoicesContainer.removeAllViews();
                if (ad != null && !ad.isAdInvalidated()) {

                // Setting the Text.
                ad_item_holder.tvAdTitle.setText(ad.getAdvertiserName());
                ad_item_holder.tvAdBody.setText(ad.getAdBodyText());
                ad_item_holder.tvAdSocialContext.setText(ad.getAdSocialContext());
                ad_item_holder.tvAdSponsoredLabel.setText(R.string.sponsored);
                ad_item_holder.btnAdCallToAction.setText(ad.getAdCallToAction());
                // INVISIBLE keeps the button's space, so ad rows keep the same height with or
                // without a call to action.
                ad_item_holder.btnAdCallToAction.setVisibility(
                        ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);



                // Add adChoices icon
                AdOptionsView adOptionsView = new AdOptionsView(context, ad, ad_item_holder.nativeAdLayout);
                // Index 0 puts the options icon first in its container.
                ad_item_holder.adChoicesContainer.addView(adOptionsView, 0);

                // Register the icon, media view and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(ad_item_holder.ivAdIcon);
                clickableViews.add(ad_item_holder.mvAdMedia);
                clickableViews.add(ad_item_holder.btnAdCallToAction);
                // This overload also takes the icon view, so the SDK fills ivAdIcon as well as the
                // media view. Only the views in clickableViews respond to clicks.
                ad.registerViewForInteraction(ad_item_holder.nativeAdLayout, ad_item_holder.mvAdMedia, ad_item_holder.ivAdIcon, clickableViews);





            }
            }

            else {
                // An image row while ads are on, so set_bind_view_holder_post skips the ad slots
                // before it.
                set_bind_view_holder_post(holder, position);

            }



        } else {
            set_bind_view_holder_post(holder, position);
        }

    }

    public void set_bind_view_holder_post (RecyclerView.ViewHolder holder,int position)
    {
        // With ads and a frequency of 5, position 12 has two ad slots (5 and 10) before it, so it
        // shows images_list[10]. Past the last ad slot only the NATIVE_AD_COUNT - 1 slots that
        // exist are skipped. With no ads manager it shows images_list[12].
        Post_Item_Holder postHolder = (Post_Item_Holder) holder;
        // Skip the ad slots that come before this position
        int actual_posttion = nativeAdsManager == null ? position : position - Math.min(position / Constant.NATIVE_AD_FREQUENCY, Constant.NATIVE_AD_COUNT - 1);

        // Logs the mapped images_list index, not the adapter position.
        Log.d(TAG, "set_bind_view_holder_post: postiond      "+actual_posttion);

        // Both callbacks hide the spinner whether the load works or fails. Returning false lets
        // Glide still set the image or its error drawable on the view.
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


    @Override
    public int getItemViewType(int position) {
        if (nativeAdsManager == null) {
            return POST_TYPE;
        }

        // Ad rows are positive multiples of the frequency below frequency times count. With 5 and
        // 3 that gives 5 and 10, while 0 and 15 stay posts, so there are at most NATIVE_AD_COUNT -
        // 1 ads.
        return position > 0 && (position < Constant.NATIVE_AD_FREQUENCY * Constant.NATIVE_AD_COUNT)
                && (position % Constant.NATIVE_AD_FREQUENCY == 0) ? AD_TYPE : POST_TYPE;
    }
    /**
     * The count grows as ad slots are cached, so an ad row is counted once its ad has been asked
     * for.
     */
    @Override
    public int getItemCount() {
        // With 30 images and two ads cached this gives 32. It equals the image count until an ad
        // row is first bound.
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

        public LinearLayout linearLayout_like,linearLayout_dislike,linearLayout_share,linearLayout_download;
        public TextView image_likes;

        public Post_Item_Holder(View itemView) {
            super(itemView);
            // These views are looked up once here and reused each time the holder is rebound.
            image_album_image = itemView.findViewById(R.id.id_image_view_layout_image_item_row);
            progressBar = itemView.findViewById(R.id.id_progress_bar_image_item_view);

            linearLayout_like = itemView.findViewById(R.id.id_linear_layout_like);
            linearLayout_dislike = itemView.findViewById(R.id.id_linear_layout_dislike);
            linearLayout_share = itemView.findViewById(R.id.id_linear_layout_share);
            linearLayout_download = itemView.findViewById(R.id.id_linear_layout_download);








            // Each handler is attached once per holder and reads getLayoutPosition at click time,
            // so a recycled holder reports the row it now shows. That position still counts ad
            // rows.
            linearLayout_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listItemClickListener.onLikeItemClick(getLayoutPosition());
                }
            });


            linearLayout_dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listItemClickListener.onDislikeItemClick(getLayoutPosition());


                }
            });

            linearLayout_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Download, like the other actions, only passes the position; the work happens
                    // in the listener.
                    listItemClickListener.onDownloadItemClick(getLayoutPosition());
                }
            });

            linearLayout_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ImageView image = v.findViewById(R.id.id_image_view_layout_image_item_row);
                    // Only the row position reaches the listener; the image view found above is
                    // not passed on.
                    listItemClickListener.onShareItemClick(getLayoutPosition());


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
        MediaView mvAdMedia,ivAdIcon;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;

        LinearLayout adChoicesContainer;

        /**
         * Each view is found once and reused for every ad bound to this holder. ivAdIcon is a
         * MediaView because registerViewForInteraction takes it as the ad icon view.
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

            ivAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
            adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);

        }
    }



}
