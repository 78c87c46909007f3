/*
 * All twelve fields are set at once by the constructor. Afterwards only the id, name, url and five
 * counters can be read, and only the counters can be changed. Status, dates and entered_by are
 * stored but have no getter, so nothing outside this class reads them.
 */
package com.renvalix.sinhalaquoteimage.Modal;

/**
 * One quote image as the backend lists it, with its counters. The counters are updated in place
 * when the backend returns new totals, so every list holding the same object sees them.
 */
public class Modal_Image_Data {

    /**
     * The only identifying field readable from outside. Together with name, url and the counters,
     * it is all that other code can learn about a record.
     */
    private int id_image_data;
    private String status_image_data;
    private String date_image_data;
    /**
     * Views, likes, dislikes, shares and downloads are the only mutable state. The setters store
     * any int as given, negative values included.
     */
    private int views_image_data;
    private int likes_image_data;
    private int dislikes_image_data;
    private int shares_image_data;
    private int downloads_image_data;
    private String entered_by_image_data;
    private String entered_date_image_data;
    private String image_name;
    private String image_url;

    /**
     * Parameters follow the field order exactly. For example, (id, "published", "", 0, 0, 0, 0, 0,
     * "", "", "gone.jpg", url) gives a record with all five counters at zero. The counter
     * parameters are all ints, so swapping two arguments compiles and silently swaps those
     * counters.
     */
    public Modal_Image_Data(int id_image_data, String status_image_data, String date_image_data, int views_image_data,
                            int likes_image_data, int dislikes_image_data, int shares_image_data, int downloads_image_data,
                            String entered_by_image_data, String entered_date_image_data, String image_name, String image_url) {
        this.id_image_data = id_image_data;
        this.status_image_data = status_image_data;
        this.date_image_data = date_image_data;
        this.views_image_data = views_image_data;
        this.likes_image_data = likes_image_data;
        this.dislikes_image_data = dislikes_image_data;
        this.shares_image_data = shares_image_data;
        this.downloads_image_data = downloads_image_data;
        this.entered_by_image_data = entered_by_image_data;
        this.entered_date_image_data = entered_date_image_data;
        this.image_name = image_name;
        this.image_url = image_url;
    }

    public int getId_image_data() {
        return id_image_data;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getViews_image_data() {
        return views_image_data;
    }

    /**
     * Each setter overwrites its count with the total passed in rather than adding to it. Callers
     * must therefore pass the new total, not the change.
     */
    public void setViews_image_data(int views_image_data) {
        this.views_image_data = views_image_data;
    }

    public int getLikes_image_data() {
        return likes_image_data;
    }

    public void setLikes_image_data(int likes_image_data) {
        this.likes_image_data = likes_image_data;
    }

    public int getDislikes_image_data() {
        return dislikes_image_data;
    }

    public void setDislikes_image_data(int dislikes_image_data) {
        this.dislikes_image_data = dislikes_image_data;
    }

    public int getShares_image_data() {
        return shares_image_data;
    }

    public void setShares_image_data(int shares_image_data) {
        this.shares_image_data = shares_image_data;
    }

    public int getDownloads_image_data() {
        return downloads_image_data;
    }

    public void setDownloads_image_data(int downloads_image_data) {
        this.downloads_image_data = downloads_image_data;
    }
}
