/*
 * Gson maps the JSON "data" key into one string; isValid holds only when that string is non-null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class DataResponse extends Validator {

	@SerializedName("data")
	private String data;

	@Override
	public boolean isValid() {
		return data != null;
	}

	@Nullable
	public String getData() {
		return data;
	}

	public void setData(@Nullable String token) {
		this.data = token;
	}
}
