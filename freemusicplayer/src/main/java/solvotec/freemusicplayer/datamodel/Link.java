package solvotec.freemusicplayer.datamodel;

import com.google.gson.annotations.Expose;

/**
 * Promotion link of the backend reply: another app, shown as a store link in the grid.
 */
public class Link {

    @Expose
    private String title;

    @Expose
    private String url_img;

    @Expose
    private String package_name;

    public String getTitle() {
        return title;
    }

    public String getUrl_img() {
        return url_img;
    }

    public String getPackage_name() {
        return package_name;
    }
}
