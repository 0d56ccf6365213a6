package solvotec.freemusicplayer.presentation.list;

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

import solvotec.freemusicplayer.R;
import solvotec.freemusicplayer.datamodel.Video;

/**
 * One tab of the grid: a two-column list of video cards.
 */
public class GridFragment extends Fragment {

    private RecyclerView mRecyclerView;

    public static GridFragment newInstance() {
        return new GridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_grid, container, false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return mRecyclerView;
    }

    /**
     * Shows the list as given. The adapter gets the activity, which handles the clicks.
     */
    public void updateVideoList(final List<Video> videoList) {
        mRecyclerView.setAdapter(new GridAdapter(getActivity(), videoList));
    }

    /**
     * Shows a shuffled copy, so the given list, shared with the other tab, keeps its order.
     */
    public void updateAndShuffleVideoList(final List<Video> videoList) {
        List<Video> shuffled = new ArrayList<>(videoList);
        Collections.shuffle(shuffled);
        updateVideoList(shuffled);
    }
}
