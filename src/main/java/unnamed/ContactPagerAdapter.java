/*
 * Shows a list of contacts as ViewPager pages and, as a page transformer, scales each page by its
 * distance from the centre. instantiateItem inflates and wires one card per contact and adds it to
 * the container. destroyItem removes the view, and isViewFromObject matches by identity, because
 * the page view itself is the key object. bindName, bindAvatar and bindView fill a card's name,
 * photo and starred box from a Contact3, so a shown page can be refreshed without being rebuilt.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ContactPagerAdapter extends PagerAdapter implements ViewPager.PageTransformer {
    /**
     * getCount reads this list's size on each call; a null element makes instantiateItem return a
     * separate fallback layout for that position.
     */
    public List<Contact3> contacts;
    public LayoutInflater inflater;
    public ContactListener listener;

    public ContactPagerAdapter(@NonNull BaseFragment fragment, @NonNull List<Contact3> contacts){
        this.contacts = contacts;
        inflater = fragment.requireActivity().getLayoutInflater();
    }

    /**
     * Sizes the request to the avatar view's maximum width and height, so the loader fetches the
     * contact's photo by id at that size straight into the view.
     */
    public void bindAvatar(View contactView, Contact3 contact){
        ImageView avatarImageView = (ImageView)ViewUtils.findView(contactView, 2131362341);
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.target = avatarImageView;
        builder.size = new ImageSize(avatarImageView.getMaxWidth(), avatarImageView.getMaxHeight());
        builder.shape = AvatarShape.fromMask(2130969338);
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130969338);
        builder.contactId = contact.id;
        ImageLoader.load(new ImageRequest(builder));
    }

    /**
     * Rebinds a page already shown to the changed contact (ContactUpdateTask): its name, its photo and
     * its favourite box.
     */
    public void bindView(View contactView, Contact3 contact){
        bindName(contactView, contact);
        bindAvatar(contactView, contact);
        ((CheckBox)contactView.findViewById(2131362019)).setChecked(contact.starred);
    }

    public void bindName(View contactView, Contact3 contact){
        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
        params.contact = contact;
        ((TextView)contactView.findViewById(2131363073))
                .setText(ContactDisplayNameFormatter.formatDisplayName(params));
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    public int getCount(){
        return contacts.size();
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position){
        View contactView = inflater.inflate(2131558678, container, false);
        Contact3 contact = contacts.get(position);
        // A null entry is logged and gets a plain layout with none of the bindings or click
        // handlers set below.
        if(contact == null) {
            UiLog.warn("FastContactDiscoveryAdapter", "instantiateItem", "getView: Invalid contact item found. Contact item won't be shown");
            notifyDataSetChanged();
            return inflater.inflate(2131558773, container, false);
        }else {
            bindName(contactView, contact);
            bindAvatar(contactView, contact);
            CheckBox checkBox = contactView.findViewById(2131362019);
            checkBox.setOnClickListener(new ClickTask(this, position, checkBox));
            ((CheckBox)contactView.findViewById(2131362019)).setChecked(contact.starred);
            Button button = contactView.findViewById(2131361930);
            button.setText(2131887530);
            button.setOnClickListener(new ActionClickListener3(this, position));
            // The two ClickTask handlers differ by constructor: the check box one gets the box,
            // this one gets the container.
            contactView.findViewById(2131362076).setOnClickListener(new ClickTask(this, container, position));
            container.addView(contactView);
            // The tag key is offset by position, so each position stores its page view under its
            // own key on the container.
            container.setTag(position+2131362961,contactView);
            return contactView;
        }

    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object){
        return view == object;
    }

    public void transformPage(@NonNull View page, float position){
        // Pages shrink by about 10% per page of distance from the centre.
        float scaleFactor;
        if(position > 0.0F){
            // Both branches give 1 - |position| * 0.1: at 0.5 the scale is 0.95, and at -2 it is 1
            // - 0.2 = 0.8.
            scaleFactor = 1.0F - position * 0.100000024F;
        }else{
            scaleFactor = 1.0F + position * 0.100000024F;
        }
        // From ten pages away the formula reaches zero or below, e.g. at 12 it gives -0.2, which
        // is clamped to 0.
        if(scaleFactor < 0.0F){
            scaleFactor = 0.0F;
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}
