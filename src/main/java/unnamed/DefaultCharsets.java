package unnamed;

import java.nio.charset.Charset;

public final class DefaultCharsets {

	public static final String defaultCharsetName = Charset.defaultCharset().name();
	/**
	 * True only when the platform default charset name is Shift_JIS or EUC-JP, case ignored. Computed
	 * once at class load.
	 */
	public static final boolean isJapaneseCharset = "Shift_JIS".equalsIgnoreCase(defaultCharsetName) || "EUC-JP".equalsIgnoreCase(defaultCharsetName);

}
