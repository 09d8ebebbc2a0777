package unnamed;

public class ResultHolder {

	/**
	 * Single string bound to the JSON key "Result". The class declares no accessors.
	 */
	@JsonKey("Result")
	private String result;

}
