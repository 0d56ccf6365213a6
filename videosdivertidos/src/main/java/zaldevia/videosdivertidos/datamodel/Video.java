package zaldevia.videosdivertidos.datamodel;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one video. The backend sends identifier and title; url and url_img are built
 * from the identifier, or copied from a promotion link.
 */
public class Video {

    @Expose
    private String identifier;
    @Expose
    private String title;
    @Expose
    private String url;
    @Expose
    private String url_img;

    public static String buildUrl(String identifier) {
        return "https://www.youtube.com/watch?v=" + identifier;
    }

    public static String buildImgUrl(String identifier) {
        return "https://img.youtube.com/vi/" + identifier + "/hqdefault.jpg";
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }
}
