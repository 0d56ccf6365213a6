/*
 * Supplies the two tabs of the grid screen, each a GridFragment, and their titles. Position 0 is
 * the trending tab and any other position the second tab. Both fragments are kept in fields,
 * created lazily in getItem and refreshed in instantiateItem, so updateVideos reaches the
 * instances the pager actually shows.
 */
package solvotec.freemusicplayer.presentation.list;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import solvotec.freemusicplayer.R;
import solvotec.freemusicplayer.datamodel.Video;

public class GridPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab 0, which receives the list in the order given.
     */
    private GridFragment mTrendingFragment;
    /**
     * Tab 1, which receives the list through updateAndShuffleVideoList.
     */
    private GridFragment mRandomFragment;
    private Context mContext;

    public GridPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    // --------------------------------------------
    // FragmentStatePagerAdapter Operations
    // --------------------------------------------

    @Override
    public GridFragment getItem(int position) {
        // Only position 0 is checked; with getCount at 2, the else branch serves position 1.
        if (position == 0) {
            if (mTrendingFragment == null) {
                mTrendingFragment = GridFragment.newInstance();
            }
            return mTrendingFragment;
        } else {
            if (mRandomFragment == null) {
                mRandomFragment = GridFragment.newInstance();
            }
            return mRandomFragment;
        }
    }

    /**
     * Keeps the fields on the fragments that the pager shows, also on those it brings back from
     * saved state without calling getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridFragment fragment = (GridFragment) super.instantiateItem(container, position);
        if (position == 0) {
            mTrendingFragment = fragment;
        } else {
            mRandomFragment = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position == 0) ? mContext.getString(R.string.tab_trending) :
                mContext.getString(R.string.tab_recent);
    }

    // --------------------------------------------
    // Public methods
    // --------------------------------------------

    /**
     * Pass video list to every tab fragment.
     *
     * @param videoList {@link List<Video>} with videos to show.
     */
    public void updateVideos(final List<Video> videoList) {
        // A null list is ignored and both tabs stay as they were; a fragment not yet created
        // receives nothing.
        if (videoList != null) {
            if (mTrendingFragment != null) {
                mTrendingFragment.updateVideoList(videoList);
            }
            if (mRandomFragment != null) {
                mRandomFragment.updateAndShuffleVideoList(videoList);
            }
        }

    }

}
