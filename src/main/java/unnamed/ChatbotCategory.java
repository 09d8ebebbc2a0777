/*
 * Immutable value holding a chatbot category's id, optional icon and description, and account
 * count, all set once by a constructor restricted to the library group.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Model class that defines the object ChatbotCategory.
 */
public final class ChatbotCategory {
    /**
     * Numeric identifier, returned unchanged by getId.
     */
    private final int id;
    private final String icon;
    private final String description;
    private final int numberOfAccounts;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ChatbotCategory(int id, @Nullable String icon, @Nullable String description, int numberOfAccounts) {
        this.id = id;
        this.icon = icon;
        this.description = description;
        this.numberOfAccounts = numberOfAccounts;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getNumberOfAccounts() {
        return numberOfAccounts;
    }

    @Override
    public String toString() {
        // Field names print with an m prefix, and a null icon or description appears as null
        // inside quotes.
        return "ChatbotCategory{" +
                "mId=" + id +
                ", mIcon='" + icon + '\'' +
                ", mDescription='" + description + '\'' +
                ", mNumberOfAccounts=" + numberOfAccounts + '}';
    }
}
