/*
 * Gson model holding one string read from the JSON key "Result".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ResultHolder {

	@SerializedName("Result")
	private String result;

}
