/*
 * Parcelable holder for an Android Account, an int mode and a Google sign-in account, written as a
 * safe-parcel object with field ids 1 to 4. CREATOR is the factory that reads it back.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

@ParcelClass
public class AccountInfo extends SafeParcelBase {
    public static final Parcelable.Creator<AccountInfo> CREATOR = new AuthAccountCreator();
    @ParcelVersion
    public final int versionCode;
    @ParcelField
    public final Account account;
    @ParcelField
    public final int mode;
    @ParcelField
    public final GoogleSignInAccount signInAccount;

    public AccountInfo(Account account, int mode, GoogleSignInAccount signInAccount) {
        // New instances always record version 2. The four-argument constructor keeps whatever
        // version was read from the parcel.
        this.versionCode = 2;
        this.account = account;
        this.mode = mode;
        this.signInAccount = signInAccount;
    }

    @ParcelConstructor
    public AccountInfo(int versionCode, Account account, int mode, GoogleSignInAccount signInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.mode = mode;
        this.signInAccount = signInAccount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // finishObjectHeader receives the value returned here, so every field write must sit
        // between these two calls.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(dest, 20293);
        // Ints get an explicit header (id 1, size 4 bytes) before the raw value. Id 3 does the
        // same for mode.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(versionCode);
        ParcelWriter.writeParcelable(dest, 2, account, flags, false);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(mode);
        ParcelWriter.writeParcelable(dest, 4, signInAccount, flags, false);
        ParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
