/*
 * History entry for several file URIs, whose title is a fixed prefix followed by a file-count text
 * drawn in the theme's primary color.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Date;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

/**
 * Defines an entry type that represents multiple file URIs.
 */
public abstract class MultiFileHistoryItem<T extends RecyclerView.ViewHolder> extends HistoryItem4<T> {

    public List<URI> uris;

    public MultiFileHistoryItem(HistoryID historyId, List<URI> uris, Date timestamp) {
        super(historyId, timestamp);
        this.uris = uris;
    }

    public CharSequence getTitle() {
        final String multiFileTitle;
        // Exactly one URI uses a fixed string; any other count, including 0 for an empty list,
        // uses a format string filled with the count.
        if (uris.size() == 1) {
            multiFileTitle = COMLibApp.getContext().getString(2131887316);
        } else {
            multiFileTitle = COMLibApp.getContext().getString(2131887315, uris.size());
        }

        // Prefix with the highlighted title appended in the primary color
        final int colorPrimary = ContextCompat.getColor(COMLibApp.getContext(),
            AttributeManager.INSTANCE.getResourceId(R.attr.colorPrimary));
        // The prefix and a space come first, so the colored span starts at fullText.length() -
        // multiFileTitle.length(); a 5-character prefix and a 7-character title give 13 characters
        // and a span from 6 to 13, covering only the title.
        final String fullText = COMLibApp.getContext().getString(2131886735) + " " + multiFileTitle;
        return StringFormatter.setForegroundColor(fullText, colorPrimary, fullText.length() - multiFileTitle.length(),
            fullText.length());
    }
}
