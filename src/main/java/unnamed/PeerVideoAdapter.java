/*
 * Adapter listing YouTube videos for a YouTubePickerFragment. Each row shows the video title and a
 * thumbnail loaded through Glide with a placeholder. The video list starts empty, so rows appear
 * only once entries are added to videos. Item ids are the row positions, and row clicks go to an
 * ActionClickListener built with this adapter and the holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.social.youtube.YouTubeVideo;

public class PeerVideoAdapter extends UiThreadSafeAdapter {

    public LayoutInflater inflater;

    public List<YouTubeVideo> videos;

    public YouTubePickerFragment host;

    public PeerVideoAdapter(YouTubePickerFragment host) {
        this.host = host;

        // The inflater comes from the host's activity at construction, so the fragment must
        // already have an activity then.
        inflater = LayoutInflater.from(host.getActivity());
        videos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public long getItemId(int position) {
        // Because ids equal positions, an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoHolder holder = (VideoHolder) viewHolder;
        YouTubeVideo video = videos.get(position);

        holder.title.setText(video.getTitle());

        String url = video.getThumbnailUrl();
        GlideRequestManager.with(holder.thumbnail.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(AttributeManager.INSTANCE.getResourceId(2130972075)))
                .into(holder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate cell and create ViewHolder.
        View item = inflater.inflate(2131558967, parent, false);
        VideoHolder holder = new VideoHolder(item);
        // Set click listener.
        holder.itemView.setOnClickListener(
                new ActionClickListener(this, holder));
        return holder;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public TextView title;

        public VideoHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.cell_youtube_preview_thumbnail);
            title = itemView.findViewById(R.id.cell_youtube_preview_title);
        }
    }

}
