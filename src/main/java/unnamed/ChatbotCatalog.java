package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the catalog of chatbots, split into featured, new, recommended and top lists.
 */
public final class ChatbotCatalog {


    /**
     * The four lists are final and never replaced. Setters copy into them, so a list from a getter
     * stays valid and shows later changes.
     */
    @NonNull
    private final List<Chatbot> mFeatured = new ArrayList<>();
    @NonNull
    private final List<Chatbot> mNew = new ArrayList<>();
    @NonNull
    private final List<Chatbot> mRecommended = new ArrayList<>();
    @NonNull
    private final List<Chatbot> mTop = new ArrayList<>();

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ChatbotCatalog() {
        // Used for internal purposes only.
    }

    /**
     * @return The list of featured chatbots.
     */
    @NonNull
    public List<Chatbot> getFeatured() {
        // Returns the backing list itself. Changes made through it alter the catalog.
        return mFeatured;
    }

    /**
     * @return The list of new chatbots.
     */
    @NonNull
    public List<Chatbot> getNewItems() {
        return mNew;
    }

    /**
     * @return The list of recommended chatbots.
     */
    @NonNull
    public List<Chatbot> getRecommended() {
        return mRecommended;
    }

    /**
     * @return The list of top chatbots.
     */
    @NonNull
    public List<Chatbot> getTop() {
        return mTop;
    }

    /**
     * Sets the list of featured chatbots.
     *
     * @param featured The list of featured chatbots.
     */
    public void setFeatured(@NonNull List<Chatbot> featured) {
        // The list from getFeatured() is the backing list itself: it already holds the entries,
        // and clearing it first would empty it.
        if (featured == mFeatured) {
            return;
        }
        mFeatured.clear();
        mFeatured.addAll(featured);
    }

    /**
     * Sets the list of new chatbots.
     *
     * @param newItems The list of new chatbots.
     */
    public void setNewItems(@NonNull List<Chatbot> newItems) {
        if (newItems == mNew) {
            return;
        }
        mNew.clear();
        mNew.addAll(newItems);
    }

    /**
     * Sets the list of recommended chatbots.
     *
     * @param recommended The list of recommended chatbots.
     */
    public void setRecommended(@NonNull List<Chatbot> recommended) {
        if (recommended == mRecommended) {
            return;
        }
        mRecommended.clear();
        mRecommended.addAll(recommended);
    }

    /**
     * Sets the list of top chatbots.
     *
     * @param top The list of top chatbots.
     */
    public void setTop(@NonNull List<Chatbot> top) {
        if (top == mTop) {
            return;
        }
        mTop.clear();
        mTop.addAll(top);
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = StringBuilderUtils.builderOf("ChatbotBaseCatalog {");

        sb.append(", mFeatured=");
        ListSizeUtil.appendListSize(mFeatured, sb, ", mRecommended=");
        ListSizeUtil.appendListSize(mRecommended, sb, ", mTop=");
        ListSizeUtil.appendListSize(mTop, sb, ", mNew='");
        sb.append(mNew.size()).append('}');
        return sb.toString();
    }
}
