package zaldevia.videosdivertidos.presentation.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zaldevia.videosdivertidos.R;
import zaldevia.videosdivertidos.datamodel.Video;

/**
 * One tab of the grid: video cards in two columns. The adapter gets the activity, which handles
 * the clicks.
 */
public class GridFragment extends Fragment {

    private RecyclerView mRecyclerView;

    public static GridFragment newInstance() {
        return new GridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_grid, container, false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return mRecyclerView;
    }

    public void updateVideoList(List<Video> videoList) {
        mRecyclerView.setAdapter(new GridAdapter(getActivity(), videoList));
    }

    /**
     * Shuffles a copy, so the given list, which the other tab shows, keeps its order.
     */
    public void updateAndShuffleVideoList(List<Video> videoList) {
        List<Video> shuffled = new ArrayList<>(videoList);
        Collections.shuffle(shuffled);
        updateVideoList(shuffled);
    }
}
