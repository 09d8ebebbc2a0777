/*
 * Hosts a bottom bar whose content is one inflated main layout, with left, center and right action
 * sections held in ViewStubs that are inflated the first time they are needed. Bits 1, 2 and 4 of
 * displayFlags record whether the left, center and right sections are shown, and setDisplayOptions
 * calls the setters only for sections whose bit differs. Every background setter is redirected to
 * the main layout, and size changes post follow-up work while items are pending.
 */
package sg.caltevia.tpg4gvoice.components.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import sg.caltevia.tpg4gvoice.R;

import unnamed.TaskRunnable;
import unnamed.LongClickHandler;
import unnamed.Bits;
import unnamed.ClickDispatcher3;
import unnamed.SwitchRunnable2;
import unnamed.LongComparator;

public class BottomBar extends FrameLayout {
    public static final int NONE = 0;
    /**
     * Both item maps are sorted by LongComparator over their Long keys.
     */
    public Map<Long, BottomBarItem> items;
    public Map<Long, BottomBarItem> pendingItems;
    public LayoutInflater inflater;
    public AttributeSet attributes;
    /**
     * Set by a background setter that runs while the bar has no child; the field has no
     * initializer, so a true value set during superclass construction is kept until initialize
     * reads it.
     */
    public boolean backgroundPending;

    public int displayFlags = NONE;

    public BottomBar(Context context) {
        super(context);
        initialize(null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    /**
     * The view's tag holds the item's key, and the icon is hidden whenever the item yields no
     * drawable, that is, whenever iconResId is not positive.
     */
    public final View createItemView(BottomBarItem item, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_bottom_bar, parent, false);
        Objects.requireNonNull(item);

        itemView.setVisibility(View.VISIBLE);
        itemView.setEnabled(true);
        itemView.setSelected(false);
        itemView.setTag(item.key);
        itemView.setOnClickListener(new ClickDispatcher3(item));

        // TextUtils.isEmpty(null) is true, so this reduces to titleResId > 0 and only items with a
        // title resource get the long-click handler.
        boolean hasTitle = !TextUtils.isEmpty(null) || item.titleResId > 0;
        if (hasTitle) {
            itemView.setOnLongClickListener(new LongClickHandler(this, item));
        }

        ImageView iconView = itemView.findViewById(R.id.bottom_bar_icon);

        if (item.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(item.getIcon());
        }
        iconView.setEnabled(true);
        iconView.setSelected(false);

        return itemView;
    }

    public final void initialize(AttributeSet attrs) {
        items = new TreeMap<>(LongComparator.INSTANCE);
        items = new TreeMap<>(LongComparator.INSTANCE);
        pendingItems = new TreeMap<>(LongComparator.INSTANCE);
        attributes = attrs;
        inflater = LayoutInflater.from(getContext());
        // The main layout is added as child 0 and fills the bar in both directions; every
        // background setter writes to this child from here on.
        View mainLayout = inflater.inflate(R.layout.main_layout_bottom_bar, this, false);
        addView(mainLayout, -1, -1);
        // Re-reads android:background from the stored attributes and applies it through the
        // overridden setters, which can now reach child 0. Color values go to setBackgroundColor,
        // and any other value is loaded as a drawable from its resource id.
        if (backgroundPending) {
            int[] styles = new int[]
                    {
                            android.R.attr.background
                    };
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attributes, styles);
            TypedValue background = new TypedValue();
            styledAttrs.getValue(0, background);
            if (background.type >= TypedValue.TYPE_FIRST_COLOR_INT && background.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                // This value is hex color value. Apply as background color
                setBackgroundColor(background.data);
            } else {
                setBackgroundDrawable(ContextCompat.getDrawable(getContext(), background.resourceId));
            }
            styledAttrs.recycle();
        }

        findViewById(R.id.bottom_bar_overlay).setEnabled(false);
    }

    /**
     * Example: flags 5 with mask 4 and enable false become 1.
     */
    public final void setDisplayFlag(int mask, boolean enable)
    {
        if (enable)
        {
            displayFlags |= mask;
        }
        else
        {
            displayFlags &= ~mask;
        }
    }

    public ImageView getTitleIconView()
    {
        return (ImageView) findViewById(R.id.bottom_bar_title_icon);
    }

    /**
     * While items are pending, the right section is inflated or found and a task is posted to it;
     * a size change with a non-zero old height also posts a task to the bar. Both tasks run later
     * from the UI thread's queue, not inside this callback.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!pendingItems.isEmpty()) {
            View rightLayout;
            ViewStub rightViewStub = (ViewStub) findViewById(R.id.right_actions_viewStub);
            // A ViewStub is gone from the hierarchy after its first inflate, so later calls fall
            // back to the section's inflated id.
            if (rightViewStub != null) {
                rightLayout = rightViewStub.inflate();
            } else {
                rightLayout = findViewById(R.id.bottom_bar_right_actions);
            }

            rightLayout.post(new TaskRunnable(this));
        }
        if (oldh != NONE) {
            post(new SwitchRunnable2(this));
        }

    }

    @Override
    public void setBackground(Drawable background) {
        // Until the main layout exists there is nowhere to apply the background, so only the
        // pending flag is set and this value is not kept.
        if (getChildCount() > 0) {
            getChildAt(0).setBackground(background);
        } else {
            backgroundPending = true;
        }

    }

    @Override
    public void setBackgroundColor(int color) {
        if (getChildCount() > 0) {
            getChildAt(0).setBackgroundColor(color);
        } else {
            backgroundPending = true;
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (getChildCount() > 0) {
            getChildAt(0).setBackground(background);
        } else {
            backgroundPending = true;
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        if (getChildCount() > 0) {
            getChildAt(0).setBackgroundResource(resId);
        } else {
            backgroundPending = true;
        }
    }

    /**
     * Example: flags 1 and options 6 give a change of 7, so the left section is hidden and the
     * center and right sections are shown.
     */
    public void setDisplayOptions(int options) {
        long change = displayFlags ^ options;
        if (Bits.intersects(change, 1L)) {
            setDisplayShowActionsLeftEnabled(Bits.intersects(options, 1L));
        }
        if (Bits.intersects(change, 2L)) {
            setDisplayShowActionsCenterEnabled(Bits.intersects(options, 2L));
        }
        if (Bits.intersects(change, 4L)) {
            setDisplayShowActionsRightEnabled(Bits.intersects(options, 4L));
        }
    }

    /**
     * Each section setter records its bit first, then inflates the section's stub on first use and
     * shows or hides the section.
     */
    public void setDisplayShowActionsCenterEnabled(boolean showCenter) {
        setDisplayFlag(2, showCenter);
        View centerItems;
        ViewStub centerViewStub = (ViewStub) findViewById(R.id.center_actions_viewStub);
        if (centerViewStub != null) {
            centerItems = centerViewStub.inflate();
        } else {
            centerItems = findViewById(R.id.bottom_bar_center_actions);
        }
        centerItems.setVisibility(showCenter ? View.VISIBLE : View.GONE);

    }

    public void setDisplayShowActionsLeftEnabled(boolean showLeft) {
        setDisplayFlag(1, showLeft);
        View leftLayout;
        ViewStub leftViewStub = (ViewStub) findViewById(R.id.left_actions_viewStub);
        if (leftViewStub != null) {
            leftLayout = leftViewStub.inflate();
        } else {
            leftLayout = findViewById(R.id.bottom_bar_left_actions);
        }

        leftLayout.setVisibility(showLeft ? View.VISIBLE : View.GONE);

    }

    public void setDisplayShowActionsRightEnabled(boolean showRight) {
        setDisplayFlag(4, showRight);
        View rightLayout;
        ViewStub rightViewStub = (ViewStub) findViewById(R.id.right_actions_viewStub);
        if (rightViewStub != null) {
            rightLayout = rightViewStub.inflate();
        } else {
            rightLayout = findViewById(R.id.bottom_bar_right_actions);
        }

        rightLayout.setVisibility(showRight ? View.VISIBLE : View.GONE);
    }

    public void setIcon(int resId) {
        getTitleIconView().setImageResource(resId);
    }

    /**
     * Keeps child items in insertion order, a list of labels, and the listener given at
     * construction.
     */
    public static class ItemGroup {
        public List<BottomBarItem> children;
        public List<String> labels;
        public GroupListener listener;

        public ItemGroup(GroupListener listener) {
            children = new LinkedList<>();
            labels = new ArrayList<>();
            this.listener = listener;
        }

        public interface GroupListener {

        }
    }
}
