/*
 * Builds the layout specs for first-run guide overlays and decides which guides still need to be
 * shown. Each helper reads resources or the activity through the callback, so the callback must
 * still be set when they are called. destroy clears both the callback and the view, and resume
 * then returns without doing anything. resume drops each guide type whose preference flag is
 * already true, then posts the remaining types, with this controller, to a TaskRunnable8 on the
 * view's queue. The make methods measure an anchor view and turn its size and screen position into
 * margins on an AppGuide.Builder. createTooltipBitmap renders text on a background into a bitmap
 * sized from the text width.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * The suppression covers the absolute Gravity.LEFT and Gravity.RIGHT used for placement, which do
 * not mirror in right-to-left layouts.
 */
@SuppressLint("RtlHardcoded")
public class AppGuideController {
    private static final String LOG_TAG = "AppGuideController";

    /**
     * Supplies the activity and the list of guide types; it is null after destroy.
     */
    public AppGuideCallback callback;
    /**
     * Its message queue receives the display task in resume; it is null after destroy.
     */
    public View view;

    public AppGuideController(@NonNull AppGuideCallback callback, @NonNull View view) {
        UiLog.debug("AppGuideController", "AppGuideController", "created. View=" + view + " | Callback=" + callback);
        this.callback = callback;
        this.view = view;
    }

    /**
     * 根据给定的文本和背景资源 ID 创建一个提示框的 Bitmap 对象
     *
     * @param text 提示框中显示的文本
     * @param backgroundResId 提示框的背景资源 ID
     * @return 创建的提示框的 Bitmap 对象
     */
    @NonNull
    public final Bitmap createTooltipBitmap(@NonNull String text, @DrawableRes int backgroundResId) {
        // 使用 LayoutInflater 从布局文件中创建 TextView 对象，以 LinearLayout 提供布局参数（不附加到其中）
        TextView textView = (TextView) LayoutInflater.from(callback.getActivity()).inflate(
                R.layout.appwidget_textview,
                new LinearLayout(callback.getActivity()),
                false);

        // 获取文本数据的测量宽度和背景资源的宽高和 padding 值
        Paint paint = textView.getPaint();
        paint.getTextWidths(" ", new float[1]);

        // Both stay 0 when no background is given (resource id 0), so the size then comes from the
        // text and the fixed dp values alone.
        int padding = 0;
        int backgroundWidth = 0;
        if (backgroundResId != 0) {
            textView.setBackgroundResource(backgroundResId);
            // The cast requires the background to be a nine-patch; its padding rect gives the room
            // the text needs inside the frame.
            NinePatchDrawable drawable = (NinePatchDrawable) ContextCompat.getDrawable(textView.getContext(), backgroundResId);
            Rect rect = new Rect();
            if (drawable != null) {
                drawable.getPadding(rect);
            }
            padding = rect.left + rect.right;
            // Despite its name, backgroundWidth holds the vertical padding, which is added to the
            // height below.
            backgroundWidth = rect.top + rect.bottom;
        }

        //createBitmap
        textView.setText(text);
        // Width is the floor of the text width, plus 6dp, plus the horizontal padding; e.g. text
        // 100.7px, 6dp = 18px at 3x density and padding 20 give 100 + 18 + 20 = 138.
        int measuredWidth = (int) Math.floor(paint.measureText(text, 0, text.length())) + (int) AppUtils.dpToPx(6.0F) + padding;
        // Height does not depend on the text: it is 19dp plus the vertical padding, e.g. 57px + 12
        // = 69 at 3x.
        int measuredHeight = backgroundWidth + (int) AppUtils.dpToPx(19.0F);

        //设置 TextView 的大小
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measure must run before layout; layout then forces the computed size rather than the
        // measured one, so the view bounds match the bitmap.
        textView.measure(measureSpec, measureSpec);
        textView.layout(0, 0, measuredWidth, measuredHeight);

        //创建 Bitmap 对象并绘制 TextView
        Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        // Draws the view into the bitmap off-screen; the view is never attached to a window.
        textView.draw(new Canvas(bitmap));

        return bitmap;
    }

    @UiThread
    public void destroy() {
        UiLog.debug("AppGuideController", "destroy", "App guide controller was destroyed");
        this.callback = null;
        this.view = null;
    }

    /**
     * 获取资源中的尺寸
     *
     * @param dimenResId 资源ID
     * @return 资源中的尺寸
     */
    public final float getDimension2(@DimenRes int dimenResId) {
        return callback.getActivity().getResources().getDimension(dimenResId);
    }

    /**
     * 获取资源中的尺寸（以像素为单位）
     *
     * @param resId 资源ID
     * @return 以像素为单位的尺寸
     */
    public final int getDimensionPixelOffset2(@DimenRes int resId) {
        return this.callback.getActivity().getResources().getDimensionPixelOffset(resId);
    }

    @NonNull
    public final String getString3(@StringRes int stringResId) {
        return callback.getActivity().getString(stringResId);
    }

    /**
     * @param view  View对象
     * @return 长度为2的int数组，第一个元素为宽度，第二个元素为高度
     */
    public final int[] measureView(@NonNull View view) {
        int[] measures = new int[2];

        // A non-zero height means the view has been laid out, so its real size is used; otherwise
        // it is measured with no constraints, which gives its preferred size and overwrites its
        // measured values.
        if (view.getHeight() != 0) {
            measures[0] = view.getWidth();
            measures[1] = view.getHeight();
        } else {
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(measureSpec, measureSpec);
            measures[0] = view.getMeasuredWidth();
            measures[1] = view.getMeasuredHeight();
        }

        return measures;
    }

    /**
     * Guide pointing up and to the right at the view. The image sits one view height down and half
     * the view width plus a dimension in from the right. The text is right-aligned with a right
     * margin of half the view width, and no text string is set here.
     */
    @NonNull
    public final AppGuide.Builder makeChatTopGuide(@NonNull View view) {
        int[] measures = measureView(view);
        int paddingTop = getDimensionPixelOffset2(2131165279);
        int layoutTopPos = measures[1];
        int imageRightMargin = (measures[0] / 2) + getDimensionPixelOffset2(2131165272);

        UiLog.debug(LOG_TAG, "makeChatTopGuide", LabelFormatter.concat(
                "imageTopMargin=", layoutTopPos,
                " | imageRightMargin=", imageRightMargin));

        //将上面计算结果设置到 builder 中
        AppGuide.Builder repository = new AppGuide.Builder();
        repository.layout = TextImageLayout.IMAGE_ON_TOP;
        repository.setLayoutMargins(getDimensionPixelOffset2(2131165271), 0, 0, 0);

        repository.anchor = Anchor.TOP_RIGHT;
        repository.setImageMargins(0, layoutTopPos, imageRightMargin, 0);

        repository.imageResId = AttributeManager.INSTANCE.getResourceId(R.attr.wizard_chat_tooltip);
        repository.imageGravity = Gravity.RIGHT;

        repository.setTextMargins(0, paddingTop, measures[0] / 2, 0);
        repository.textGravity = Gravity.RIGHT;
        repository.textSize = getDimension2(2131165280);

        return repository;
    }

    /**
     * 创建 AppGuide
     *
     * @param view 用于定位提示的视图
     * @param promptResId 创建的布局要显示的提示资源 ID
     * @param prefId AppGuideType 配置的偏好属性
     * @param tag 文本标签
     * @return 创建的 AppGuide
     */
    @NonNull
    public final AppGuide makeStoreStickerGuide(@NonNull View view, @StringRes int promptResId,
                                     @NonNull AppGuideType prefId, @NonNull String tag) {
        Activity activity = this.callback.getActivity();
        boolean isPortrait = CoreUtils.isDevicePortrait(activity);

        //measures[0] 是宽度，measures[1] 是高度
        int[] measures = measureView(view);

        Map<Character, Character> charMap = AppUtils.accentMap;
        int[] layer = new int[2];
        // Screen coordinates of the view's top-left corner; x feeds the image margin and y the
        // layout margin.
        view.getLocationOnScreen(layer);

        int statusBarHeight;
        // On phones the status bar height is always taken off y; on tablets only when the visible
        // frame starts below the window top, so a hidden bar subtracts nothing.
        if (!DeviceUtils.isTablet()) {
            statusBarHeight = CoreUtils.getStatusBarSize(activity);
        } else {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (rect.top == 0) {
                statusBarHeight = 0;
            } else {
                statusBarHeight = CoreUtils.getStatusBarSize(activity);
            }
        }

        // In landscape x is reduced by how much the display metrics width exceeds the activity's
        // display width, e.g. 2000 - 1800 moves x left by 200.
        if (!isPortrait) {
            Resources resources = view.getResources();
            int displayMetricsWidthSize = resources.getDisplayMetrics().widthPixels;
            Point winSize = CoreUtils.getDisplaySizeForActivity(activity);

            layer[0] -= displayMetricsWidthSize - (int) winSize.x;
        }

        // drawable的宽高和偏移量
        int imageResId = AttributeManager.INSTANCE.getResourceId(R.attr.wizard_store);
        int offsetHeight = 0;
        int offsetWidth = 0;
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), imageResId);
        if (drawable != null) {
            // Only half the image height is used, but the full width; with no drawable both stay
            // 0.
            offsetHeight = drawable.getIntrinsicHeight() / 2;
            offsetWidth = drawable.getIntrinsicWidth();
        }

        // Orientation picks the arrangement: image on top with horizontally centred text in
        // portrait, image on the left with vertically centred text in landscape.
        TextImageLayout layout = (isPortrait) ? TextImageLayout.IMAGE_ON_TOP : TextImageLayout.IMAGE_ON_LEFT;
        int anchor = (isPortrait) ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
        int textTopMargin = (isPortrait) ? getDimensionPixelOffset2(2131165278) : 0;

        // Centres the image on the view: half the width gap, to the left when the image is wider.
        // For example, x=100, image 80, view 40 gives 100 - 20 = 80.
        int imageLeftMargin = layer[0] + ((measures[0] - offsetWidth) / 2);
        // View top less the status bar, plus half the gap between half the image height and the
        // view height; e.g. y=300, bar 24, image 60 tall (30) and view 40 give 276 + 5 = 281. abs
        // keeps the added part non-negative either way.
        int layoutTopMargin = (layer[1] - statusBarHeight) + (Math.abs(offsetHeight - measures[1]) / 2);

        UiLog.debug(LOG_TAG, "makeStoreStickerGuide",
                "layout=" + layout + " | imageLeftMargin=" + imageLeftMargin + " | layoutTopMargin=" + layoutTopMargin);

        AppGuide.Builder builder = new AppGuide.Builder();
        builder.setTag(tag);
        builder.layout = layout;
        builder.setLayoutMargins(0, layoutTopMargin, 0, 0);

        builder.anchor = Anchor.TOP_LEFT;
        builder.setImageMargins(imageLeftMargin, 0, 0, 0);

        builder.imageResId = imageResId;
        builder.imageGravity = Gravity.LEFT;

        builder.setTextMargins(getDimensionPixelOffset2(2131165276),
                textTopMargin,
                getDimensionPixelOffset2(2131165277),
                0);

        builder.text = this.callback.getActivity().getString(promptResId);

        builder.textSize = getDimension2(2131165280);
        builder.textGravity = anchor;
        // prefId becomes the guide type, the same kind of value whose preference flag resume
        // checks.
        builder.guideType = prefId;

        return builder.build();
    }

    /**
     * [恢复] <br>
     * obtain list of app guides <br>
     * display guide so long as it has not been shown <br>
     */
    @UiThread
    public void resume() {
        UiLog.debug(LOG_TAG, "resume", "View=" + this.view + " | Callback=" + this.callback);
        // After destroy both fields are null, so a late resume does nothing.
        if ((view == null || this.callback == null) ? true : false) {
            return;
        }

        List<AppGuideType> appGuides = this.callback.getAppGuides();
        ArrayList appGuideTypes = new ArrayList();
        for (AppGuideType appGuide : appGuides) {
            // A type is kept only when its preference flag is false or unset; a true flag excludes
            // it.
            if (!PreferencesManager.getUserInstance(true).getBoolean(appGuide.getPreferenceId(), false)) {
                appGuideTypes.add(appGuide);
            }
        }
        // When nothing is left, nothing is posted.
        if (appGuideTypes.isEmpty()) {
            return;
        }
        // The task receives this controller and the filtered list, and runs later on the UI thread
        // through the view's queue.
        this.view.post(new TaskRunnable8(this, appGuideTypes));
    }
}
