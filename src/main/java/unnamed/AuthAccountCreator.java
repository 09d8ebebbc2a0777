/*
 * Rebuilds an AccountInfo from a field-tagged parcel. It reads the object header to learn where
 * the object ends, then loops over field headers until that end. Field ids 1 to 4 fill the version
 * code, Account, int and GoogleSignInAccount. Unknown ids are skipped, and absent fields keep
 * their 0 or null defaults.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AuthAccountCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel( Parcel parcel ) {
		int end = ParcelUtils.readObjectHeader( parcel );
		int versionCode = 0;
		Account account = null;
		GoogleSignInAccount signInAccount = null;
		int intValue = 0;
		
		while ( parcel.dataPosition() < end ) {
			int header = parcel.readInt();
			// Only the low 16 bits give the field id, so a header of 0x00080003 selects field 3.
			int fieldId = 65535 & header;
			if ( fieldId != 1 ) {
				if ( fieldId != 2 ) {
					if ( fieldId != 3 ) {
						if ( fieldId != 4 ) {
							ParcelUtils.skipField( parcel, header );
							continue;
						}
						
						signInAccount = ParcelUtils.readParcelable( parcel, header, GoogleSignInAccount.CREATOR );
						continue;
					}
					
					intValue = ParcelUtils.readInt( parcel, header );
					continue;
				}
				
				account = ParcelUtils.readParcelable( parcel, header, Account.CREATOR );
				continue;
			}
			
			versionCode = ParcelUtils.readInt( parcel, header );
		}
		
		ParcelUtils.ensureAtEnd( parcel, end );
		return new AccountInfo( versionCode, account, intValue, signInAccount );
	}
	
	@Override
	public final Object[] newArray( int size ){
		return new AccountInfo[ size ];
	}
}
