package unnamed;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Locale;

import sg.caltevia.tpg4gvoice.locale.LocaleManager;

/**
 * Class responsible to provide sortable collator keys for the application language locale.
 */
public class LocaleCollator {

	public static final Object lock = new Object();

	public static RuleBasedCollator collator;
	public static Locale cachedLocale;

	/**
	 * Get the collation key for the passed value in application language locale.
	 *
	 * @param value String value to get the collation key.
	 *
	 * @return String the generated collation key
	 */
	public static String toCollationString(String value) {
		final RuleBasedCollator currentCollator;
		// The lock covers the locale check and the collator rebuild together, so cachedLocale and
		// collator always change as a pair.
		synchronized (lock) {
			// Check for locale changes
			Locale currentLocale = ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale();
			if (!currentLocale.equals(cachedLocale)) {
				cachedLocale = currentLocale;
				collator = (RuleBasedCollator) Collator.getInstance(cachedLocale);
				// PRIMARY strength ignores case and accent differences. Canonical decomposition
				// makes composed and decomposed forms compare equal.
				collator.setStrength(Collator.PRIMARY);
				collator.setDecomposition(RuleBasedCollator.CANONICAL_DECOMPOSITION);
			}
			currentCollator = collator;
		}
		CollationKey collationKey = currentCollator.getCollationKey(value);
		byte[] key = collationKey.toByteArray();
		char[] symbols = CollationTables.SYMBOLS;
		// Each key byte becomes two chars, so the output holds at most twice the key length. A
		// 3-byte key ending in zero yields 4 chars.
		char[] chars = new char[key.length * 2];
		int len = 0;
		for (int i = 0; i < key.length; ++i) {
			int keyAsUnsignedInt = key[i] & 0xFF;
			// Only a zero in the last byte is dropped. Zeros earlier in the key are kept.
			if (keyAsUnsignedInt == 0 && i == key.length - 1) {
				// Intervening zeros have meaning, but trailing zeros are noise.
				break;
			}
			chars[len++] = CollationTables.FIRST_CHARS[keyAsUnsignedInt];
			chars[len++] = CollationTables.SECOND_CHARS[keyAsUnsignedInt];
		}
		return new String(chars, 0, len);
	}
}
