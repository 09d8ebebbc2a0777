/*
 * Scrolls a BaseRecyclerView to its last adapter item; it also holds a Handler and a source-only
 * Marker annotation.
 */
package unnamed;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ScrollToBottomHelper
{
    public BaseRecyclerView recyclerView;

    public Handler handler;

    public ScrollToBottomHelper( BaseRecyclerView recyclerView )
    {
        this.recyclerView = recyclerView;
        handler = new Handler();
    }

    public void scrollToBottom()
    {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With 5 items this scrolls to position 4, an empty adapter gives -1, and a null adapter
        // throws.
        recyclerView.scrollToPosition( adapter.getItemCount() - 1 );
    }

    @Retention( RetentionPolicy.SOURCE )
    public @interface Marker
    {
    }
}
