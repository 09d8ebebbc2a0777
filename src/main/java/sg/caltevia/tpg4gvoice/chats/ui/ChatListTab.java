/*
 * Tab view for the chat list, built around a ChatListItem that supplies its icon and count. show
 * starts the item and pushes its current count, hide stops it, and counts arriving through
 * onActionWithArgument take the same updateCounter path. updateCounter logs on the calling thread
 * and hands the value to a UiActionTask, which runs later on the main looper.
 */
package sg.caltevia.tpg4gvoice.chats.ui;

import android.content.Context;
import unnamed.UiLog;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.R;

import unnamed.TabItem;
import unnamed.TabViewController;
import unnamed.UiActionTask;

/**
 * Tab view for the chat list. Counter updates from TabItem callbacks are posted to the main
 * thread.
 */
public class ChatListTab extends RelativeLayout implements TabViewController, TabItem.ActionListener {
    public static final int DEFAULT_COUNT = 0;
    /**
     * Created in the three-argument constructor with this view passed in, so every constructor
     * path has an item.
     */
    public ChatListItem item;
    public Handler mainThreadHandler;

    public ChatListTab(Context context) {
        // Chains down to the three-argument constructor, so the item and handler exist however the
        // view is created.
        this(context, null);
    }

    public ChatListTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.item = new ChatListItem(this);
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setTabView() {
        // Looks up child views by id, so it can only run once the layout holding action_item_text
        // and action_item_icon is inside this view.
        TextView textView = (TextView) findViewById(R.id.action_item_text);
        Objects.requireNonNull(this.item);
        textView.setText(2131888283);
        ((ImageView) findViewById(R.id.action_item_icon)).setImageResource(this.item.getIcon());
    }

    @Override
    public void show() {
        this.item.start();
        // Reads the count right after starting the item, so the tab shows a value without waiting
        // for a callback.
        updateCounter(this.item.getCount());
    }

    @Override
    public void hide() {
        this.item.stop();
    }

    @Override
    public void onActionSelected(@NonNull TabItem actionItem) {
    }

    @Override
    public void onActionWithArgument(@NonNull TabItem actionItem, @Nullable String totalCount) {
        // A null count is passed on as is; the value reaches the view only when the posted task
        // runs.
        updateCounter(totalCount);
    }

    public final void updateCounter(@Nullable String totalCount) {
        UiLog.debug("ChatListTab", "updateCounter", "totalCount=" + totalCount);
        this.mainThreadHandler.post(new UiActionTask(this, totalCount));
    }

}
