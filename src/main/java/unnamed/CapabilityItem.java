/*
 * Wraps one capability with its icon, label, color, availability state and contact points as a
 * list row that sorts by capability priority. Equality and hashing are keyed on the capability.
 * Rows for the same capability therefore share a hash code, while equals still separates them by
 * state and contacts.
 */
package unnamed;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.capabilities.AvailabilityState;
import sg.caltevia.tpg4gvoice.capabilities.Capability;

/**
 * Items sort by capability.getPriorityIndex(). The raw Comparable means compareTo casts, so any
 * non-CapabilityItem argument throws ClassCastException.
 */
public class CapabilityItem implements Comparable {
        public Capability capability;
        public int iconRes;
        public String description;
        public @ColorInt int color;
        public AvailabilityState actionState;
        public List<ParameterItem> contactPoints;
        public ParameterItem primaryContact;
        /**
         * The constructor does not set the click handlers; callers assign them afterwards.
         */
        public View.OnClickListener onClickListener;
        public View.OnLongClickListener onLongClickListener;

        /**
         * contactPoints is stored by reference after an unchecked cast, so later changes to the
         * caller's list show up here; null is kept as null.
         */
        public CapabilityItem(@NonNull Capability feature,
                              @DrawableRes int feature_icon,
                              @NonNull String description,
                              @ColorInt int color,
                              @NonNull AvailabilityState actionAvailabilityState,
                              @Nullable List<? extends ParameterItem> contactPoints,
                              @Nullable ParameterItem primaryContact) {
            this.capability = feature;
            this.iconRes = feature_icon;
            this.description = description;
            this.color = color;
            this.actionState = actionAvailabilityState;
            this.contactPoints = (List<ParameterItem>) contactPoints;
            this.primaryContact = primaryContact;
        }

        @Override
        public int compareTo(Object o) {
            CapabilityItem first = this;
            CapabilityItem second = (CapabilityItem) o;
            // Subtraction gives the sign of the order: priorities 3 and 5 yield -2, so this item
            // sorts first, and equal priorities yield 0.
            return first.capability.getPriorityIndex() - second.capability.getPriorityIndex();
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((capability == null) ? 0 : capability.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (CapabilityItem.class != obj.getClass()) {
                return false;
            }
            CapabilityItem other = (CapabilityItem) obj;
            // Capabilities are compared by reference, not with equals. Description, icon, color
            // and listeners play no part in equality.
            if (capability != other.capability)
                return false;
            if (!actionState.equals(other.actionState))
                return false;
            if (!contactPoints.equals(other.contactPoints))
                return false;
            // Objects.equals treats two null primary contacts as equal.
            if (!Objects.equals(primaryContact, other.primaryContact))
                return false;
            return true;
        }

        @Override
        public String toString() {
            // Icon, color and primary contact are left out of the text.
            return "Feature: " + capability +
                    "; Description: " + description +
                    "; Action State: " + actionState +
                    "; Contact points: " + contactPoints;
        }
    }
