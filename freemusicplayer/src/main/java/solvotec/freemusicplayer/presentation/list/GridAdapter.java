/*
 * Binds the shared video list to grid cells: each cell shows a title and a thumbnail loaded by
 * Picasso, and a tap passes the video back to GridActivity.handleItemClick. The list is held by
 * reference, not copied, so changes made elsewhere show once the adapter is notified.
 */
package solvotec.freemusicplayer.presentation.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import solvotec.freemusicplayer.R;
import solvotec.freemusicplayer.datamodel.Video;

/**
 * View Adapter to show the video list.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.VideoHolder> {

    /**
     * Null is allowed and counts as zero items.
     */
    private List<Video> mVideoList;
    /**
     * Must be a GridActivity, since item clicks cast it to one.
     */
    private final Context mContext;

    protected static class VideoHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView image;
        public TextView title;

        public VideoHolder(final View itemView) {
            super(itemView);
            layout = itemView;
            image = (ImageView) itemView.findViewById(R.id.list_item_preview);
            title = (TextView) itemView.findViewById(R.id.list_item_title);
        }
    }

    // --------------------------------------------
    // Constructors
    // --------------------------------------------

    public GridAdapter(final Context context, final List<Video> videos) {
        this.mContext = context;
        this.mVideoList = videos;
    }

    // --------------------------------------------
    // Public methods
    // --------------------------------------------

    @Override
    public int getItemCount() {
        return mVideoList != null ? mVideoList.size() : 0;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new VideoHolder(v);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        final Video item = this.mVideoList.get(position);

        holder.title.setText(item.getTitle());


        // An empty image URL falls back to a fixed YouTube logo image, so the cell still shows a
        // picture.
        String imageUrl = item.getUrl_img().isEmpty()?"https://www.youtube.com/yt/brand/media/image/YouTube-logo-full_color.png": item.getUrl_img();


        Picasso.with(mContext)
                .load(imageUrl)
                .into(holder.image);

        // Each bind sets a new listener, so a recycled cell always opens the video it currently
        // shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((GridActivity)mContext).handleItemClick(item);
            }
        });
    }

}
