/*
 * Gson model of the video list reply: video items, promotion links and integer flags that
 * GridActivity reads, with @Expose marking each field for Gson builders that skip unannotated
 * fields.
 */
package zaldevia.videosdivertidos.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VideoResponse {

    @Expose
    private List<Video> items;
    @Expose
    private List<Link> link;
    /**
     * GridActivity inserts the links as grid items only when this is 1.
     */
    @Expose
    private int is_link;
    /**
     * Every ad_video-th view shows an interstitial in GridActivity; 0 turns that off.
     */
    @Expose
    private int ad_video;
    @Expose
    private int votevideo;
    /**
     * When 1, GridActivity shows an interstitial on the enter tap.
     */
    @Expose
    private int first_ad;

    public List<Video> getItems() {
        return items;
    }

    public void setItems(List<Video> items) {
        this.items = items;
    }

    public List<Link> getLink() {
        return link;
    }

    public void setLink(List<Link> link) {
        this.link = link;
    }

    public int getIs_link() {
        return is_link;
    }

    public void setIs_link(int is_link) {
        this.is_link = is_link;
    }

    public int getVotevideo() {
        return votevideo;
    }

    public void setVotevideo(int votevideo) {
        this.votevideo = votevideo;
    }

    public int getAd_video() {
        return ad_video;
    }

    public void setAd_video(int ad_video) {
        this.ad_video = ad_video;
    }

    public int getFirst_ad() {
        return first_ad;
    }

    public void setFirst_ad(int first_ad) {
        this.first_ad = first_ad;
    }
}
