/*
 * Pager adapter for the two grid tabs: position 0 holds a trending fragment and any other position
 * a random one. It keeps both fragments in fields, from getItem and from instantiateItem, so
 * updateVideos can give the trending tab the list as is and the random tab its shuffling update.
 */
package zaldevia.videosdivertidos.presentation.list;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import zaldevia.videosdivertidos.R;
import zaldevia.videosdivertidos.datamodel.Video;

public class GridPagerAdapter extends FragmentStatePagerAdapter {

    private GridFragment mTrendingFragment;
    private GridFragment mRandomFragment;
    private Context mContext;

    public GridPagerAdapter(FragmentManager fm, Context context) {
      super(fm);
      this.mContext = context;
    }

    /**
     * Caches one fragment per tab, so repeated calls for a position return the same instance.
     */
    @Override
    public GridFragment getItem(int position) {
        GridFragment fragment;
        if (position == 0) {
          if (mTrendingFragment == null) {
            mTrendingFragment = GridFragment.newInstance();
          }
          fragment = mTrendingFragment;
        } else {
          if (mRandomFragment == null) {
            mRandomFragment = GridFragment.newInstance();
          }
          fragment = mRandomFragment;
        }

        return fragment;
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
        // setUpView also uses this count as the pager's offscreen limit.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return position == 0 ? mContext.getString(R.string.tab_trending) : mContext.getString(R.string.tab_recent);
    }

    public void updateVideos(List<Video> videoList) {
      // A null list, or a fragment not yet created, is skipped with no later retry here.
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
