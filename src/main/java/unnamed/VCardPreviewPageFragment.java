/*
 * Shows a preview page for vCards, with a name line, a details line and an icon. newInstance packs
 * the entry type and the chatbot flag into the fragment arguments, and onActivityCreated copies
 * any present argument keys into inherited fields before calling loadHistory. bindContent then
 * uses conversationId as the key to fetch the vCards, either straight from the VCardManager cache
 * or through an asynchronous load with a ListenerTask. showVCards fills the page in one of three
 * layouts, chosen by how many cards there are.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * {@link MediaPreviewPageFragment} subclass that shows a preview of vCards with name and image.
 */
public class VCardPreviewPageFragment extends MediaPreviewPageFragment
{
    public static final int DEFAULT_PAGE = 0; // vCard page default index

    /**
     * Creates the vCard preview page.
     */
    public  VCardPreviewPageFragment()
    {
        logTag = "MediaExchangePreviewVCardPageFragment";
    }

    /**
     * The arguments Bundle carries these values instead of constructor parameters, so the fragment
     * keeps them when Android recreates it through the no-argument constructor; onActivityCreated
     * reads the entry type back into historyType.
     */
    public static VCardPreviewPageFragment newInstance(int entryType, boolean isFromChatbot, int position)
    {
        VCardPreviewPageFragment vCardPreviewPageFragment = new VCardPreviewPageFragment();
        Bundle arguments          = new Bundle(2);
        arguments.putInt("media_exchanged_preview_current_item_id", entryType);
        arguments.putBoolean("media_exchanged_preview_is_from_chatbot", isFromChatbot);
        arguments.putInt("media_exchanged_preview_position", position);
        vCardPreviewPageFragment.setArguments(arguments);
        return vCardPreviewPageFragment;
    }

    @Override
    public void bindContent()
    {
        // Returns with nothing bound while the fragment has no view, before creation or after
        // destruction.
        View v = getView();
        // check parameters
        if (v == null)
        {
            return;
        }

        View content = v.findViewById(R.id.preview_page_vcard_details_layout);
        content.setOnClickListener(new ClickDispatcher4(this));

        // A null conversationId falls back to StringConstants.EMPTY, so the cache and the loader
        // are never handed a null key.
        String localUri = conversationId != null ? conversationId : StringConstants.EMPTY;

        // check if the vCards are already cached
        List<VCard> vCards = ((VCardManager) VCardLoaderProvider.getInstance()).getVCardsFromCache(localUri);
        // On a cache hit the cards are shown at once on this call; on a miss the manager gets a
        // ListenerTask that holds this fragment and the same key.
        if (vCards != null)
        {
            showVCards(localUri, vCards);
        }
        else // load the vCards when they are not cached
        {
            ((VCardManager) VCardLoaderProvider.getInstance()).loadVCards(localUri, new ListenerTask(this, localUri));
        }
    }

    /**
     * Get the item icon resource according to the number of vCards
     *
     * @param hasVCards True if has vCards, False otherwise.
     * @return The respective item icon resource.
     */
    @DrawableRes
    public final int getViewIconRes(boolean hasVCards)
    {
        // Picks one of two theme attributes by hasVCards and resolves it through AttributeManager
        // to a drawable resource id.
        return AttributeManager.INSTANCE.getResourceId(hasVCards ? 2130970116 : 2130970121);
    }

    /**
     * Method to show vCards details depending in the number of vCards
     *
     * @param localUri   The vCard URI.
     * @param listCards The vCards list.
     */
    @UiThread
    public final void showVCards(@NonNull final String localUri, @NonNull final List<VCard> listCards)
    {
        // fetch view elements from the preview page layout view
        TextView  vcardName       = (FontTextView) getView().findViewById(R.id.preview_page_vcard_details_name);
        // Requires a live view, because these first lookups call getView() without a null check.
        ImageView vcardIcon       = getView().findViewById(R.id.preview_page_vcard_icon);

        // The count decides the layout: zero clears the text, one shows that contact's details and
        // photo, and two or more show a count title with the joined names.
        final int vCardsNumber = listCards.size();
        // set vcard info
        switch (vCardsNumber)
        {
            // With no cards, the name and the details are blanked but the details view stays
            // visible, and the icon uses the no-vCard attribute.
            case 0:
                vcardName.setText("");
                if (getView() != null)
                {
                    TextView vcardNumEmail = getView().findViewById(R.id.preview_page_vcard_details_number_email);
                    vcardNumEmail.setText("");
                    vcardNumEmail.setVisibility(View.VISIBLE);
                }

                vcardIcon.setImageResource(getViewIconRes(false));
                break;
            // With a single card, the details line holds only the first phone and the first email,
            // each written as "label value" and followed by a newline.
            case 1:
                VCard vCard = listCards.get(0);
                vcardName.setText(VCardUtils.getFormattedName(vCard));
                if (getView() != null)
                {
                    TextView vcardNumEmail = getView().findViewById(R.id.preview_page_vcard_details_number_email);
                    StringBuilder sb = new StringBuilder();
                    List<VCardProperty> phones = VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_TELEPHONE);
                    if (!CollectionUtils2.isEmptyCollection(phones))
                    {
                        VCardProperty phone = phones.get(0);
                        // The phone's label comes from its number type through a typed avatar, and
                        // the value is the decoded property text.
                        sb.append(ResourceMapper.createTypedAvatar(VCardUtils.getNumberType(phone), null).getLabel(requireContext()).toString());
                        sb.append(" ");
                        sb.append(VCardUtils.getDecodedValue(phone));
                        sb.append("\n");
                    }

                    List<VCardProperty> emails = VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_EMAIL);
                    if (!CollectionUtils2.isEmptyCollection(emails))
                    {
                        VCardProperty email = emails.get(0);
                        sb.append(ResourceMapper.createDefaultAvatar(VCardUtils.getTypeCode(email), null).getLabel(requireContext()).toString());
                        sb.append(" ");
                        sb.append(VCardUtils.getDecodedValue(email));
                        sb.append("\n");
                    }

                    vcardNumEmail.setText(sb.toString());
                    vcardNumEmail.setVisibility(View.VISIBLE);
                }

                ((VCardManager) VCardLoaderProvider.getInstance()).loadVCardPhoto(localUri, -1, vcardIcon.getWidth(), vcardIcon.getHeight(), new ImageBitmapCallback(this, vcardIcon));
                break;
            default:
                // The title is a string resource formatted with the count, and the details line is
                // kept to a single line.
                vcardName.setText(getString(2131886737, vCardsNumber));
                if (getView() != null)
                {
                    // set vcard info
                    TextView vcardNumEmail = getView().findViewById(R.id.preview_page_vcard_details_number_email);
                    vcardNumEmail.setSingleLine();

                    StringBuilder sb = new StringBuilder();
                    for (int i = 0, size = listCards.size(); i < size; i++)
                    {
                        String late = VCardUtils.getDisplayName(listCards.get(i));
                        if (!TextUtils.isEmpty(late))
                        {
                            // DEFAULT_PAGE is 0, so the separator is added only once a name is
                            // already in the builder; names "Ann", "" and "Bo" give "Ann, Bo"
                            // because the empty name is skipped.
                            if (sb.length() > DEFAULT_PAGE)
                            {
                                sb.append(", ");
                            }

                            sb.append(late);
                        }
                    }

                    String text = sb.toString();
                    // The joined names are passed through CoreUtils.trimWhitespace before display.
                    vcardNumEmail.setText(CoreUtils.trimWhitespace((text)));
                    vcardNumEmail.setVisibility(View.VISIBLE);
                }

                vcardIcon.setImageResource(getViewIconRes(true));
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // process fragment arguments
        Bundle args = getArguments();
        // Each key is read only if it is present, so an absent key leaves its inherited field as
        // it was.
        if (args != null && !args.isEmpty())
        {
            // history id
            if (getArguments().containsKey("media_exchanged_preview_current_item_id"))
            {
                historyType = getArguments().getInt("media_exchanged_preview_current_item_id");
            }
            if (getArguments().containsKey("media_exchanged_preview_current_item_file_path"))
            {
                conversationId = getArguments().getString("media_exchanged_preview_current_item_file_path");
            }
            if (getArguments().containsKey("media_exchanged_preview_current_item_media_type"))
            {
                conversation = getArguments().getParcelable("media_exchanged_preview_current_item_media_type");
            }
            if (getArguments().containsKey("media_exchanged_preview_is_from_chatbot"))
            {
                isChatbot = getArguments().getBoolean("media_exchanged_preview_is_from_chatbot");
            }
        }

        // loadHistory runs after the argument fields are filled in.
        loadHistory(2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(2131558721, container, false);
    }

}
