package unnamed;

import android.text.TextUtils;

/**
 * API response model
 */
public class ApiResponse2 {

  /**
   * Status field, mapped to the "Status" key
   */
  @JsonKey("Status")
  private String status;

  /**
   * Result field, mapped to the "Result" key
   */
  @JsonKey("Result")
  private String result;

  public int getStatus() {
    // A missing or empty status reads as 1; a non-numeric value throws NumberFormatException.
    return TextUtils.isEmpty(status) ? 1 : Integer.parseInt(status);
  }
}
