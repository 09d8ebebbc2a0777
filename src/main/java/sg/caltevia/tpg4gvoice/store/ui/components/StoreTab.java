package sg.caltevia.tpg4gvoice.store.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.TabViewController;

/**
 * Store Tab.
 */
public class StoreTab extends RelativeLayout implements TabViewController
{
    /**
     * Store last sticker label.
     */
    public String label;

    /**
     * Store last sticker icon.
     */
    @DrawableRes
    public int iconRes;

    /**
     * Constructor using only contexts.
     */
    public StoreTab(Context context)
    {
        super(context);

        /*
         * Initialize attributes
         */
        initAttributes(context, null, 0);
    }

    /**
     * Constructor using contexts and attributeSet.
     */
    public StoreTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        /*
         * Initialize attributes
         */
        initAttributes(context, attrs, 0);
    }

    /**
     * Constructor using contexts, attributeSet and an attr style.
     */
    public StoreTab(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        /*
         * Initialize attributes
         */
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Initialize attributes.
     *
     * @param context Context used to get resources.
     * @param attrs Set of attributes.
     * @param defStyleAttr Style applied by default.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        if (isInEditMode())
        {
            return;
        }

        if (attrs != null)
        {
            TypedArray a = context
                    .obtainStyledAttributes(
                            attrs,
                            R.styleable.StoreTab,
                            defStyleAttr,
                            0);

            // Values are read by position in R.styleable.StoreTab. A missing icon gives 0.
            label = a
                    .getString(1);
            iconRes = a
                    .getResourceId(0,
                            0);

            a.recycle();
        }
    }

    @Override
    public void setTabView()
    {
        // On phones the tab takes weight 0.5 and shares the row with its siblings. These params
        // assume a LinearLayout parent. Tablets keep their XML params.
        if (!DeviceUtils.isTablet())
        {
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0.5f);
            setLayoutParams(lp);
        }

        /*
         * Populate the Tab View.
         */
        TextView labelView = findViewById(R.id.tab_label);
        // When no attributes were given, label is null and the text is cleared.
        labelView.setText(label);

        ImageView iconView = findViewById(2131362461);
        // An iconRes of 0 leaves the image empty.
        iconView.setImageResource(iconRes);
    }

    @Override
    public void show()
    {
        /*
         * Nothing to do.
         */

    }

    @Override
    public void hide()
    {
        /*
         * Nothing to do.
         */

    }
}
