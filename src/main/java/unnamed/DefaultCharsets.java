package unnamed;

import java.nio.charset.Charset;

public final class DefaultCharsets {

	public static final String defaultCharsetName = Charset.defaultCharset().name();
	/**
	 * True only when the platform default charset name is SJIS or EUC_JP, case ignored. Computed
	 * once at class load.
	 */
	public static final boolean isJapaneseCharset = "SJIS".equalsIgnoreCase(defaultCharsetName) || "EUC_JP".equalsIgnoreCase(defaultCharsetName);

}
