/*
 * Gson model of the backend's video list reply: the videos, promotion links and integer settings
 * that GridActivity reads to order entries and choose when ads and the rating prompt appear.
 */
package solvotec.freemusicplayer.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VideoResponse {

    @Expose
    private List<Video> items;

    @Expose
    private List<Link> link;

    /**
     * A value of 1 makes GridActivity put each link at the head of items.
     */
    @Expose
    private int is_link;

    /**
     * The view count at which the rating prompt may replace an ad.
     */
    @Expose
    private int votevideo;

    /**
     * The number of views between ads; 0 turns them off.
     */
    @Expose
    private int ad_video;

    /**
     * A value of 1 shows an interstitial before the grid opens.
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
