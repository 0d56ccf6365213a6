package zaldevia.videosdivertidos.datamodel;

import com.google.gson.annotations.Expose;

/**
 * Gson model of a promotion link: another app, shown in the grid as a store link.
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
