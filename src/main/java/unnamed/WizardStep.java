package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * One wizard of the onboarding configuration: its pages, and the wizard whose pages follow once
 * these are consumed.
 */
public class WizardStep implements Parcelable {

    public static final Creator<WizardStep> CREATOR = new Creator<WizardStep>() {
        @Override
        public WizardStep createFromParcel(Parcel in) {
            return new WizardStep(in);
        }

        @Override
        public WizardStep[] newArray(int size) {
            return new WizardStep[size];
        }
    };

    /** The wizard's key in the configuration */
    @NonNull
    public String rootId;

    @NonNull
    public ArrayList<ParcelableStyle> pages = new ArrayList<>();

    @Nullable
    public WizardStep nextWizard;

    public WizardStep(@NonNull String rootId) {
        this.rootId = rootId;
    }

    /**
     * Copies the page list and the chain of next wizards; the pages themselves are shared.
     */
    public WizardStep(@NonNull WizardStep other) {
        rootId = other.rootId;
        pages = new ArrayList<>(other.pages);
        nextWizard = other.nextWizard == null ? null : new WizardStep(other.nextWizard);
    }

    public WizardStep(@NonNull Parcel in) {
        rootId = in.readString();
        in.readTypedList(pages, ParcelableStyle.CREATOR);
        nextWizard = in.readParcelable(WizardStep.class.getClassLoader());
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(rootId);
        dest.writeTypedList(pages);
        dest.writeParcelable(nextWizard, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
