/*
 * Shows a list of Video items as cards in a RecyclerView. Each card has the video's title and an
 * image that Picasso loads, and a tap hands the bound Video to the hosting activity's
 * handleItemClick. The adapter holds the list reference it was given. Each bind reads that list at
 * the requested position.
 */
package zaldevia.videosdivertidos.presentation.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import zaldevia.videosdivertidos.R;
import zaldevia.videosdivertidos.datamodel.Video;

/**
 * Grid of video cards. Tapping a card calls back into GridActivity, so the context passed in must
 * be one.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.VideoHolder>{

    /**
     * May be null. getItemCount then reports 0, so onBindViewHolder is never called and this list
     * is never read.
     */
    private List<Video> mVideoList;
    /**
     * Used both as Picasso's context and, on click, cast to GridActivity.
     */
    private final Context mContext;

    public GridAdapter(Context context, List<Video> list) {
        mContext = context;
        mVideoList = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid instead of failing.
        return mVideoList != null ? mVideoList.size() : 0;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent without attaching gives the card its layout params; the RecyclerView
        // attaches the view itself.
        View v
                = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        return new VideoHolder(v);
    }



    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        final Video item = mVideoList.get(position);
        holder.title.setText(item.getTitle());
        // An empty image URL falls back to a fixed logo image.
        String imageUrl = item.getUrl_img().isEmpty() ? "https://www.youtube.com/yt/brand/media/image/YouTube-logo-full_color.png" : item.getUrl_img();
        // Picasso loads asynchronously. Binding a recycled holder starts a new request for the
        // same ImageView.
        Picasso.with(mContext).load(imageUrl).into(holder.image);
        // The listener is replaced on every bind and captures item, so a tap reports the video
        // bound now, not whatever later sits at this position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GridActivity) mContext).handleItemClick(item);
            }
        });
    }

    /**
     * Looks up the card's views once per inflated card. layout is the root view that takes the
     * click.
     */
    protected static class VideoHolder extends RecyclerView.ViewHolder{
        public View layout;
        public ImageView image;
        public TextView title;

        public VideoHolder(View itemView) {
            super(itemView);
            layout = itemView;
            image = (ImageView) itemView.findViewById(R.id.list_item_preview);
            title = (TextView) itemView.findViewById(R.id.list_item_title);
        }
    }

}
