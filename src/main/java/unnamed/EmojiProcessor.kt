/*
 * Turns typed emoji codes in text into emoji characters, and tests whether a string is made up
 * only of emoji code points. init reads a JSON list of emoji and their codes from a raw resource
 * and joins every code into one alternation regex; it can also fill a map from single alternate
 * characters to code-point sequences read from typed-array resources. process rewrites regex
 * matches through EmojiMatchReplacer and then swaps in the alternate characters. isEmoji applies
 * the same substitution first, then checks each code point against EmojiTables and emojiDetector.
 * isEmoji needs init to have run, because emojiDetector is lateinit, and process leaves text as it
 * is until init has built the regex.
 */
package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.google.gson.Gson
import unnamed.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Arrays
import java.util.Locale
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R

object EmojiProcessor : TextProcessor {
    /**
     * This is set only once the code regex exists, so process never touches the lateinit regex
     * before then.
     */
    private var initialized = false
    private lateinit var emojiCodesRegexPattern: Regex
    /**
     * This holds the longest code length seen while building the regex; it only grows across
     * repeated init calls.
     */
    private var maxEmojiLength = 0
    /**
     * EmojiMatchReplacer scans this list in order, so the order of the JSON decides which emoji a
     * shared code maps to.
     */
    var emojiData: List<Emoji> = emptyList()

    // alternative code points mapped to their emoji
    private val emojiCodeMap = linkedMapOf<Char, String>()

    /**
     * The loop walks the original text while pos tracks the same spot in the builder, which shifts
     * as replacements change its length. For example, if a char maps to a two-char surrogate pair,
     * pos moves ahead by 2, so later replace calls hit the right index. Empty input is returned as
     * the same object.
     */
    @JvmStatic
    fun replaceAlternateCodes(text: CharSequence): CharSequence {
        if (text.isEmpty()) return text
        val builder = SpannableStringBuilder(text)
        var pos = 0
        val codeMap: Map<Char, String>
        //Fetch the map with codes in a synchronized manner
        synchronized(this) { codeMap = emojiCodeMap }
        var c: Char
        var alternate: String?
        for (i in text.indices) {
            c = text[i]
            alternate = codeMap[c]
            if (alternate != null) {
                builder.replace(pos, pos + 1, alternate)
                pos += alternate.length
            } else pos++
        }
        return builder
    }

    /**
     * This returns true only when every code point, after alternate-code substitution, passes one
     * of the checks. The do-while loop goes on only while found is true, so the first code point
     * that fails ends it with false. Empty input gives false.
     */
    @JvmStatic
    fun isEmoji(text: CharSequence): Boolean {
        val detector = emojiDetector
        val codePoints = replaceAlternateCodes(text)
        if (TextUtils.isEmpty(codePoints)) return false
        val l = codePoints.length
        var index = 0
        var found = false
        do {
            // codePointAt joins a surrogate pair into one code point, so index moves ahead by 1 or
            // 2 chars.
            val cp = Character.codePointAt(codePoints, index)
            index += Character.charCount(cp)
            val hasMore = index < l

            // check against discretely defined code points
            found = cp == 0xFE0F
                    || cp == 0x200D
                    || cp == 0x20E3
                    || cp in 0x1F1E6..0x1F1FF
                    || cp in 0x1F3FB..0x1F3FF
                    || cp in 0x1F9B0..0x1F9B3
                    || cp in 0xE0020..0xE007F
                    || cp in 0x2600..0x2764 && (cp == 0x2600 || cp == 0x2601 || cp == 0x260E || cp == 0x261D
                    || cp == 0x263A || cp == 0x2660 || cp == 0x2663 || cp == 0x270C || cp == 0x2744
                    || cp == 0x2764 || cp == 0x2665 || cp == 0x2666)

            // Inside a do-while, continue jumps to the loop condition, so a match goes straight on
            // to the next code point.
            if (found) continue

            // check against further discretely defined code points
            found = cp in 0x26BD..0x1F251 && (cp == 0x26BD || cp == 0x26BE
                    || cp == 0x1F18E || cp == 0x1F201 || cp == 0x1F21A || cp == 0x1F22F
                    || cp in 0x1F191..0x1F19A
                    || cp in 0x1F232..0x1F236
                    || cp in 0x1F238..0x1F23A
                    || cp == 0x1F250 || cp == 0x1F251)
            if (found) continue

            // these might be text default code points
            found = cp in 0x0A9..0x01F237 && Arrays.binarySearch(EmojiTables.otherSymbolCodePoints, cp) >= 0 ||
                    detector.isInRangeAndNotExcluded(cp, 0x002600, 0x0026FF, EmojiTables.miscSymbolCodePoints) ||
                    detector.isInRangeAndNotExcluded(cp, 0x002700, 0x0027BF, EmojiTables.dingbatCodePoints) ||
                    detector.isInRangeAndNotExcluded(cp, 0x01F300, 0x01F5FF, EmojiTables.pictographCodePoints) ||
                    detector.isInRangeAndNotExcluded(cp, 0x01F680, 0x01F6FF, EmojiTables.transportCodePoints) ||
                    detector.isInRangeAndNotExcluded(cp, 0x01F900, 0x01F9FF, EmojiTables.supplementalPictographCodePoints) ||
                    cp in 0x00231A..0x01F9FF && EmojiTables.EMOJI_PRESENTATION_LOOKUP.findEntryContaining(cp) != null ||
                    cp in 0x00261D..0x01F9DD && EmojiTables.EMOJI_MODIFIER_BASE.findEntryContaining(cp) != null ||
                    hasMore && cp in 0x0A9..0x01F9FF && EmojiTables.EMOJI_PREFIX.findEntryContaining(cp) != null

            if (!found && hasMore) {
                //a following emoji style enforcer keeps the sequence going
                val codePointNext = Character.codePointAt(codePoints, index)
                // A following U+FE0F makes the current code point count. The next pass then reads
                // U+FE0F itself, which the first group of checks accepts.
                if (codePointNext == 0xFE0F) {
                    found = true
                    continue
                }

                // is it a digit, asterisk, or hash?
                if (cp == 0x23 || cp == 0x2A || cp in 0x30..0x39) {
                    //would need to match keycap or emoji style enforcer followed by keycap
                    found = when (codePointNext) {
                        // Suppose '#' fails the checks above. If U+20E3 follows it, found becomes
                        // true, and the next pass accepts U+20E3 through the first group.
                        0x20E3 -> true
                        0xFE0F -> {
                            val nextCount = Character.charCount(codePointNext)
                            index + nextCount < l && Character.codePointAt(codePoints, nextCount) == 0x20E3
                        }

                        else -> false
                    }
                }
            }
        } while (index < l && found)
        // When the loop ends, found reflects only the last code point it tested.
        return found
    }

    /**
     * The result is always a String. When init has not built the regex, or no code matches,
     * alternate-code substitution is skipped as well.
     */
    override fun process(text: CharSequence): CharSequence {
        if (!initialized || !emojiCodesRegexPattern.containsMatchIn(text)) return text.toString()
        val replaced = emojiCodesRegexPattern.replace(text, EmojiMatchReplacer)
        return replaceAlternateCodes(replaced).toString()
    }

    /**
     * Each call replaces emojiDetector. The two flags control two independent steps: loading the
     * emoji list and regex, and rebuilding the alternate-code map. Either step can be skipped.
     */
    @JvmStatic
    fun init(
        context: Context,
        setupDescriptions: Boolean,
        setupAlternateCodesAndHashToAssetMap: Boolean
    ) {
        emojiDetector = RangeFilter()
        Thread().run {
            // emoticon detection
            if (setupDescriptions) {
                emojiData = context.resources.openRawResource(R.raw.emoji).use { inputStream ->
                    InputStreamReader(inputStream, Charsets.UTF_8).use { inputStreamReader ->
                        BufferedReader(inputStreamReader).use { bufferedReader ->
                            val emojiRawJsonData = bufferedReader.readText()
                            // A TypeToken subclass carries the generic ArrayList<Emoji> type to
                            // Gson, so the JSON array is read as Emoji objects.
                            Gson().fromJson(emojiRawJsonData, object : TypeToken<ArrayList<Emoji>>() {}.type) as List<Emoji>
                        }
                    }
                }

                val matchBuilder = StringBuilder()
                //get an array containing all emoji codes
                val emojiCodeList = arrayListOf<String>()
                for (emoji in emojiData) {
                    emojiCodeList.addAll(emoji.emojicode)
                }
                //sort the codes before building the full match expression
                if (emojiCodeList.size > 1) emojiCodeList.sortWith(ReverseLengthComparator())
                for (code in emojiCodeList) {
                    if (matchBuilder.isNotEmpty()) matchBuilder.append("|")
                    else matchBuilder.append("(")
                    //keep track of longest encountered length
                    if (maxEmojiLength < code.length) maxEmojiLength = code.length
                    matchBuilder.append(Regex.escape(code))
                }
                // The group of codes must be followed by ';', ':', whitespace, '.' or the end of
                // the text. For codes ":)" and ":-)", the pattern becomes the two escaped codes
                // joined by '|' inside parentheses, then this suffix. The separator becomes part
                // of the match, which is why EmojiMatchReplacer strips it and then adds it back.
                matchBuilder.append(")([;:\\s.]|$)")
                emojiCodesRegexPattern = matchBuilder.toString().toRegex()
                // Inside this branch setupDescriptions is true, so this line always sets
                // initialized to true.
                initialized = setupDescriptions
            }

            // emoji caching
            if (setupAlternateCodesAndHashToAssetMap) {
                // The map is emptied under the same lock that replaceAlternateCodes uses to read
                // it, and then refilled entry by entry.
                synchronized(EmojiProcessor) { emojiCodeMap.clear() }
                // Each entry of this outer typed array is the id of an inner typed array. The
                // inner array holds, at index 0, an underscore-separated hex code-point string
                // and, at index 1, the id of a string array of hex character codes.
                val assetArray = context.resources.obtainTypedArray(AttributeManager.INSTANCE.getResourceId(R.attr.emojisArray))
                if (assetArray.length() > 0) {
                    run {
                        var i = 0
                        val len = assetArray.length()
                        while (i < len) {
                            val assetId = assetArray.getResourceId(i, 0)
                            // getResourceId returns the default 0 for a missing entry, so such
                            // entries are skipped.
                            if (assetId != 0) {
                                val chatEmoteAsset = context.resources.obtainTypedArray(assetId)
                                val codePoints = decodeCodePoints(chatEmoteAsset.getString(0)!!)
                                val codesId = chatEmoteAsset.getResourceId(1, 0)
                                chatEmoteAsset.recycle()
                                if (codesId != 0) {
                                    for (asciiCode in context.resources.getStringArray(codesId)) {
                                        synchronized(EmojiProcessor) {
                                            // A hex code such as "263a" is parsed to an Int and
                                            // narrowed to a single Char. That Char then maps to
                                            // the decoded emoji string.
                                            emojiCodeMap[asciiCode.toInt(16).toChar()] =
                                                codePoints
                                        }
                                    }
                                }
                            }
                            i++
                        }
                    }
                }
                assetArray.recycle()
            }
        }
    }

    /**
     * This is assigned only in init. Reading it earlier, as isEmoji does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emojiDetector: RangeFilter

    /**
     * This accepts only one char or one surrogate pair that isEmoji accepts, and returns -1 for
     * anything else. Because isEmoji first applies alternate codes, a mapped char can pass, yet
     * the value returned is still that char's own code point.
     */
    @JvmStatic
    fun getCodePoint(text: String): Int {
        return if (text.length == 1) {
            if (isEmoji(text)) Character.codePointAt(text, 0)
            else -1
        } else if (text.length == 2) {
            val first = text[0]
            val second = text[1]
            if (!Character.isSurrogatePair(first, second) || !isEmoji(text)) -1
            else Character.toCodePoint(first, second)
        } else -1
    }

    /**
     * Letters are uppercased in the default locale before lookup. Any char with no entry in the
     * table makes the whole result empty, not just that letter.
     */
    @JvmStatic
    fun toEmojiCodePoints(text: String): String {
        if (text.isEmpty()) return ""
        val result = StringBuilder()
        for (letter in text.uppercase(Locale.getDefault())) {
            val codePoint = EmojiTables.ALPHABET_EMOJI_UNICODE_BY_LETTER[letter] ?: return ""
            result.append(Character.toChars(codePoint))
        }
        return result.toString()
    }

    /**
     * The function recurses on each underscore. For example, "1f44d_1f3fb" appends code point
     * 0x1F44D and then decodes "1f3fb", giving two code points. A part that is not valid hex
     * throws NumberFormatException.
     */
    private fun decodeCodePoints(sequence: String): String {
        val result = StringBuilder()
        val split = sequence.indexOf("_")
        if (split != -1) {
            val parts = sequence.substring(0, split)
            result.appendCodePoint(parts.toInt(16))
            val remainder = sequence.substring(split + 1)
            result.append(decodeCodePoints(remainder))
        } else result.appendCodePoint(sequence.toInt(16))
        return result.toString()
    }

}
