/*
 * Shows FAQ entries as an expandable list. Each pair's first value is a group (the question) and
 * its second value is that group's only child (the answer). Group and child rows reuse convertView
 * when one is given and inflate a layout otherwise. A group row switches its icon and background
 * between expanded and collapsed resources, looked up through AttributeManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

public class FaqsExpandableListAdapter extends BaseExpandableListAdapter {

    public List<Pair<String, String>> groups;
    public final Context context;

    public FaqsExpandableListAdapter(Context context, List<Pair<String, String>> groups) {
        this.groups = groups;
        this.context = context;
    }

    // Each question has a single answer, so only child position 0 is valid.
    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Any other child position logs an error and shows an empty string instead of throwing.
        if (childPosition == 0) {
            return groups.get(groupPosition).second;
        }
        UiLog.error("SettingsFaqsExpandableListAdapter", "getChild", "Wrong answer id for FAQ");
        return "";
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is just its position, so every answer in every group gets id 0;
        // hasStableIds returning false tells the list not to rely on these ids.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View faqLayout = convertView;
        // A new row is inflated only when there is no recycled view; inflating with a null root
        // means the list sets the row's layout params.
        if (faqLayout == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            faqLayout = infalInflater.inflate(R.layout.layout_faq, null);
        }

        TextView tw = (TextView) ViewUtils.findView(faqLayout, R.id.faqtextview);
        tw.setText( getChild(groupPosition, childPosition));

        return faqLayout;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An entry whose question is null or empty reports no children, so it cannot expand to
        // show its answer; every other entry has exactly one child.
        return TextUtils.isEmpty(groups.get(groupPosition).first) ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition).first;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View faqLayout = convertView;
        if (faqLayout == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            faqLayout = infalInflater.inflate(R.layout.layout_faq_group, null);
        }

        final ImageView image = (ImageView) ViewUtils.findView(faqLayout,  R.id.image);

        // A group layout without an image view still gets its text; only the icon and background
        // switching is skipped.
        if (image != null) {
            if(isExpanded) {
                AttributeManager attributeManager = AttributeManager.INSTANCE;
                int imageResId = attributeManager.getResourceId(R.attr.faqsExpandedImage);
                image.setImageResource(imageResId);
                int backgroundResId = attributeManager.getResourceId(R.attr.faqsExpandedBackground);
                faqLayout.setBackgroundResource(backgroundResId);
            } else {
                AttributeManager attributeManager = AttributeManager.INSTANCE;
                int imageResId = attributeManager.getResourceId(R.attr.faqsCollapsedImage);
                image.setImageResource(imageResId);
                int backgroundResId = attributeManager.getResourceId(R.attr.faqsCollapsedBackground);
                faqLayout.setBackgroundResource(backgroundResId);
            }
        }

        TextView textview = (TextView) ViewUtils.findView(faqLayout, R.id.faqgrouptextview);
        // The row shows the same question text that getGroup returns.
        textview.setText(groups.get(groupPosition).first);
        return faqLayout;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers cannot be selected, so the list treats taps on them as not clickable.
        return false;
    }

}
