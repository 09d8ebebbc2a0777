package unnamed;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

/**
 * API response model
 */
public class ApiResponse2 {

  /**
   * Status field, mapped to the "Status" key
   */
  @SerializedName("Status")
  private String status;

  /**
   * Result field, mapped to the "Result" key
   */
  @SerializedName("Result")
  private String result;

  public int getStatus() {
    // A missing or empty status reads as 1; a non-numeric value throws NumberFormatException.
    return TextUtils.isEmpty(status) ? 1 : Integer.parseInt(status);
  }
}
