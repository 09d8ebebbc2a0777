/*
 * Debounces search view input. Each text change restarts a 500 ms timer on a handler, while a
 * submit cancels the timer and tells the listener straight away. Text equal to the last query is
 * ignored, and cancelPendingSearch drops pending posts and detaches the listener.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public BackHandler listener;
    public String query = "";
    public Handler handler;

    public void cancelPendingSearch() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.listener = null;
    }

    public SearchQueryListener() {
        // A Handler built with no arguments binds to the constructing thread's looper, so this
        // object must be created on a thread that has one.
        this.handler = new Handler();
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
        // A submit of the same text a pending change already stored returns here without notifying
        // the listener.
        if (TextUtils.equals(this.query, queryText)) {
            return false;
        }
        this.query = queryText;
        this.handler.removeCallbacksAndMessages(null);
        BackHandler listener = this.listener;
        if (listener != null) {
            listener.onSearchQuery(this.query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String queryText) {
        if (TextUtils.equals(this.query, queryText)) {
            return false;
        }
        this.query = queryText;
        this.handler.removeCallbacksAndMessages(null);
        // Typing "a" and then "ab" within 500 ms leaves only the post made for "ab", because each
        // change removes the earlier one first.
        this.handler.postDelayed(new ActionRunnable(this), 500L);
        return false;
    }
}
