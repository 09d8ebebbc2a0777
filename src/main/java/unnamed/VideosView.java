package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

import sg.caltevia.tpg4gvoice.social.youtube.YouTubeVideo;

/**
 * The screen that lists YouTube videos: it shows the videos a request returned.
 */
public interface VideosView {

    /**
     * Shows the videos of a request (empty when it failed).
     */
    void openVideos(@NonNull List<YouTubeVideo> videos);
}
