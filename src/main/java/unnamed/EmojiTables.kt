/*
 * Holds fixed lookup data for emoji code points: two separator regexes, a letter-to-code-point
 * map, three range tables held in RangeMap instances, and six ascending IntArray lists of single
 * code points. The letter map and the range tables are lazy, so each is built on first read and
 * then reused, while the regexes and IntArray lists are created when the companion is initialised.
 * All three range tables are filled the same way, by a chain of IntMapPutter.putEntry calls closed
 * by one direct put of an IndexRange. Five of the single-point lists share no value with
 * EMOJI_PREFIX, while otherSymbolCodePoints lies wholly inside it.
 */
package unnamed

/**
 * The class body holds nothing but its companion, so an instance carries no state and every table
 * is shared by all callers.
 */
class EmojiTables {
    companion object EmojiLookup {
        /**
         * Matches one character, a semicolon, colon, whitespace or full stop, only when it is the
         * last character. With find, "done;" yields ";" and "x;;" yields only the final ';'.
         * "done" and the empty string give no match.
         */
        @JvmField
        val trailingSeparatorRegex = Regex("[;:\\s.]$")
        /**
         * The greedy .* makes the match run from the first character that can start it up to the
         * last separator it can reach, so find on "a.b.c" returns "a.b." and the text after the
         * match, "c", follows the last separator. A string with no separator gives no match. The
         * unescaped dot outside the brackets does not cross line terminators, although \s inside
         * the brackets can match one.
         */
        @JvmField
        val lastSeparatorRegex = Regex(".*[;:\\s.]")

        /**
         * Holds 26 uppercase keys whose values rise by one per letter, so the value is 127462 plus
         * the letter's distance from 'A'. For example, 'C' gives 127462 + 2 = 127464 and 'Z' gives
         * 127487. Lowercase letters and other characters are not keys, so get returns null for
         * them. The values fill exactly the span 127462..127487 that appears as one entry in both
         * EMOJI_PRESENTATION_LOOKUP and EMOJI_PREFIX. The map is a mutable HashMap built once, on
         * first access.
         */
        val ALPHABET_EMOJI_UNICODE_BY_LETTER: HashMap<Char, Int> by lazy {
            hashMapOf('A' to 127462,
                'B' to 127463,
                'C' to 127464,
                'D' to 127465,
                'E' to 127466,
                'F' to 127467,
                'G' to 127468,
                'H' to 127469,
                'I' to 127470,
                'J' to 127471,
                'K' to 127472,
                'L' to 127473,
                'M' to 127474,
                'N' to 127475,
                'O' to 127476,
                'P' to 127477,
                'Q' to 127478,
                'R' to 127479,
                'S' to 127480,
                'T' to 127481,
                'U' to 127482,
                'V' to 127483,
                'W' to 127484,
                'X' to 127485,
                'Y' to 127486,
                'Z' to 127487)
        }

        /**
         * Each call passes a range start, a range end, the map, the chained key and a fifth
         * argument. The fifth argument always equals the start of the next call's range; in the
         * first call the key equals that call's own start, 8986. Single code points are written
         * with equal start and end, as in (9200, 9200). Ranges ascend and never overlap.
         * Neighbouring ranges may touch, as 127789..127791 and 127792..127797 do, and still stay
         * separate entries.
         */
        val EMOJI_PRESENTATION_LOOKUP: RangeMap by lazy {
            RangeMap().apply {
                // Ranges are chained: each call takes the key returned by the previous one.
                var key: Int = IntMapPutter.putEntry(8986, 8987, this, 8986, 9193)
                // This table leaves 9197..9199 and 9201..9202 uncovered between 9193..9196, 9200
                // and 9203, though EMOJI_PREFIX covers all of 9193..9203 as one range. Some of
                // those skipped values, such as 9198 and 9201, appear in otherSymbolCodePoints.
                key = IntMapPutter.putEntry(9193, 9196, this, key, 9200)
                key = IntMapPutter.putEntry(9200, 9200, this, key, 9203)
                key = IntMapPutter.putEntry(9203, 9203, this, key, 9725)
                key = IntMapPutter.putEntry(9725, 9726, this, key, 9748)
                key = IntMapPutter.putEntry(9748, 9749, this, key, 9800)
                key = IntMapPutter.putEntry(9800, 9811, this, key, 9855)
                key = IntMapPutter.putEntry(9855, 9855, this, key, 9875)
                key = IntMapPutter.putEntry(9875, 9875, this, key, 9889)
                key = IntMapPutter.putEntry(9889, 9889, this, key, 9898)
                key = IntMapPutter.putEntry(9898, 9899, this, key, 9917)
                key = IntMapPutter.putEntry(9917, 9918, this, key, 9924)
                key = IntMapPutter.putEntry(9924, 9925, this, key, 9934)
                key = IntMapPutter.putEntry(9934, 9934, this, key, 9940)
                key = IntMapPutter.putEntry(9940, 9940, this, key, 9962)
                key = IntMapPutter.putEntry(9962, 9962, this, key, 9970)
                key = IntMapPutter.putEntry(9970, 9971, this, key, 9973)
                key = IntMapPutter.putEntry(9973, 9973, this, key, 9978)
                key = IntMapPutter.putEntry(9978, 9978, this, key, 9981)
                key = IntMapPutter.putEntry(9981, 9981, this, key, 9989)
                key = IntMapPutter.putEntry(9989, 9989, this, key, 9994)
                key = IntMapPutter.putEntry(9994, 9995, this, key, 10024)
                key = IntMapPutter.putEntry(10024, 10024, this, key, 10060)
                key = IntMapPutter.putEntry(10060, 10060, this, key, 10062)
                key = IntMapPutter.putEntry(10062, 10062, this, key, 10067)
                key = IntMapPutter.putEntry(10067, 10069, this, key, 10071)
                key = IntMapPutter.putEntry(10071, 10071, this, key, 10133)
                key = IntMapPutter.putEntry(10133, 10135, this, key, 10160)
                key = IntMapPutter.putEntry(10160, 10160, this, key, 10175)
                key = IntMapPutter.putEntry(10175, 10175, this, key, 11035)
                key = IntMapPutter.putEntry(11035, 11036, this, key, 11088)
                key = IntMapPutter.putEntry(11088, 11088, this, key, 11093)
                // The fifth argument jumps from 11093 to 126980, so no code point in between is in
                // this table, including 12336..12953, which EMOJI_PREFIX covers.
                key = IntMapPutter.putEntry(11093, 11093, this, key, 126980)
                key = IntMapPutter.putEntry(126980, 126980, this, key, 127183)
                key = IntMapPutter.putEntry(127183, 127183, this, key, 127374)
                key = IntMapPutter.putEntry(127374, 127374, this, key, 127377)
                key = IntMapPutter.putEntry(127377, 127386, this, key, 127462)
                // This span is the same 127462..127487 produced by
                // ALPHABET_EMOJI_UNICODE_BY_LETTER. Every value that map returns therefore falls
                // in this entry.
                key = IntMapPutter.putEntry(127462, 127487, this, key, 127489)
                key = IntMapPutter.putEntry(127489, 127489, this, key, 127514)
                key = IntMapPutter.putEntry(127514, 127514, this, key, 127535)
                key = IntMapPutter.putEntry(127535, 127535, this, key, 127538)
                key = IntMapPutter.putEntry(127538, 127542, this, key, 127544)
                key = IntMapPutter.putEntry(127544, 127546, this, key, 127568)
                key = IntMapPutter.putEntry(127568, 127569, this, key, 127744)
                // The fifth argument skips to 127789, leaving 127777..127788 out of this table.
                // EMOJI_PREFIX covers 127777 and 127780..127788, and the two values between them,
                // 127778 and 127779, are in pictographCodePoints.
                key = IntMapPutter.putEntry(127744, 127776, this, key, 127789)
                key = IntMapPutter.putEntry(127789, 127791, this, key, 127792)
                key = IntMapPutter.putEntry(127792, 127797, this, key, 127799)
                key = IntMapPutter.putEntry(127799, 127868, this, key, 127870)
                key = IntMapPutter.putEntry(127870, 127871, this, key, 127872)
                key = IntMapPutter.putEntry(127872, 127891, this, key, 127904)
                key = IntMapPutter.putEntry(127904, 127940, this, key, 127941)
                key = IntMapPutter.putEntry(127941, 127941, this, key, 127942)
                key = IntMapPutter.putEntry(127942, 127946, this, key, 127951)
                key = IntMapPutter.putEntry(127951, 127955, this, key, 127968)
                key = IntMapPutter.putEntry(127968, 127984, this, key, 127988)
                key = IntMapPutter.putEntry(127988, 127988, this, key, 127992)
                key = IntMapPutter.putEntry(127992, 127999, this, key, 128000)
                key = IntMapPutter.putEntry(128000, 128062, this, key, 128064)
                key = IntMapPutter.putEntry(128064, 128064, this, key, 128066)
                key = IntMapPutter.putEntry(128066, 128247, this, key, 128248)
                key = IntMapPutter.putEntry(128248, 128248, this, key, 128249)
                key = IntMapPutter.putEntry(128249, 128252, this, key, 128255)
                key = IntMapPutter.putEntry(128255, 128255, this, key, 128256)
                key = IntMapPutter.putEntry(128256, 128317, this, key, 128331)
                key = IntMapPutter.putEntry(128331, 128334, this, key, 128336)
                key = IntMapPutter.putEntry(128336, 128359, this, key, 128378)
                key = IntMapPutter.putEntry(128378, 128378, this, key, 128405)
                key = IntMapPutter.putEntry(128405, 128406, this, key, 128420)
                key = IntMapPutter.putEntry(128420, 128420, this, key, 128507)
                key = IntMapPutter.putEntry(128507, 128511, this, key, 128512)
                // From here to 128543 the code points run without gaps, yet they are split into
                // many short entries, several of them single points. A range lookup over this
                // stretch can therefore land in different entries for adjacent values.
                key = IntMapPutter.putEntry(128512, 128512, this, key, 128513)
                key = IntMapPutter.putEntry(128513, 128528, this, key, 128529)
                key = IntMapPutter.putEntry(128529, 128529, this, key, 128530)
                key = IntMapPutter.putEntry(128530, 128532, this, key, 128533)
                key = IntMapPutter.putEntry(128533, 128533, this, key, 128534)
                key = IntMapPutter.putEntry(128534, 128534, this, key, 128535)
                key = IntMapPutter.putEntry(128535, 128535, this, key, 128536)
                key = IntMapPutter.putEntry(128536, 128536, this, key, 128537)
                key = IntMapPutter.putEntry(128537, 128537, this, key, 128538)
                key = IntMapPutter.putEntry(128538, 128538, this, key, 128539)
                key = IntMapPutter.putEntry(128539, 128539, this, key, 128540)
                key = IntMapPutter.putEntry(128540, 128542, this, key, 128543)
                key = IntMapPutter.putEntry(128543, 128543, this, key, 128544)
                key = IntMapPutter.putEntry(128544, 128549, this, key, 128550)
                key = IntMapPutter.putEntry(128550, 128551, this, key, 128552)
                key = IntMapPutter.putEntry(128552, 128555, this, key, 128556)
                key = IntMapPutter.putEntry(128556, 128556, this, key, 128557)
                key = IntMapPutter.putEntry(128557, 128557, this, key, 128558)
                key = IntMapPutter.putEntry(128558, 128559, this, key, 128560)
                key = IntMapPutter.putEntry(128560, 128563, this, key, 128564)
                key = IntMapPutter.putEntry(128564, 128564, this, key, 128565)
                key = IntMapPutter.putEntry(128565, 128576, this, key, 128577)
                key = IntMapPutter.putEntry(128577, 128578, this, key, 128579)
                key = IntMapPutter.putEntry(128579, 128580, this, key, 128581)
                // The range 128581..128591 is followed by a jump to 128640. This leaves
                // 128592..128639 in neither this table nor EMOJI_PREFIX, which makes the same
                // jump.
                key = IntMapPutter.putEntry(128581, 128591, this, key, 128640)
                key = IntMapPutter.putEntry(128640, 128709, this, key, 128716)
                key = IntMapPutter.putEntry(128716, 128716, this, key, 128720)
                key = IntMapPutter.putEntry(128720, 128720, this, key, 128721)
                key = IntMapPutter.putEntry(128721, 128722, this, key, 128747)
                key = IntMapPutter.putEntry(128747, 128748, this, key, 128756)
                key = IntMapPutter.putEntry(128756, 128758, this, key, 128759)
                key = IntMapPutter.putEntry(128759, 128760, this, key, 128761)
                // Nothing between 128761 and 129296 is added. The values 129280..129291 of
                // supplementalPictographCodePoints fall in that gap.
                key = IntMapPutter.putEntry(128761, 128761, this, key, 129296)
                key = IntMapPutter.putEntry(129296, 129304, this, key, 129305)
                key = IntMapPutter.putEntry(129305, 129310, this, key, 129311)
                key = IntMapPutter.putEntry(129311, 129311, this, key, 129312)
                key = IntMapPutter.putEntry(129312, 129319, this, key, 129320)
                key = IntMapPutter.putEntry(129320, 129327, this, key, 129328)
                key = IntMapPutter.putEntry(129328, 129328, this, key, 129329)
                key = IntMapPutter.putEntry(129329, 129330, this, key, 129331)
                key = IntMapPutter.putEntry(129331, 129338, this, key, 129340)
                key = IntMapPutter.putEntry(129340, 129342, this, key, 129344)
                key = IntMapPutter.putEntry(129344, 129349, this, key, 129351)
                key = IntMapPutter.putEntry(129351, 129355, this, key, 129356)
                key = IntMapPutter.putEntry(129356, 129356, this, key, 129357)
                key = IntMapPutter.putEntry(129357, 129359, this, key, 129360)
                key = IntMapPutter.putEntry(129360, 129374, this, key, 129375)
                key = IntMapPutter.putEntry(129375, 129387, this, key, 129388)
                key = IntMapPutter.putEntry(129388, 129392, this, key, 129395)
                key = IntMapPutter.putEntry(129395, 129398, this, key, 129402)
                key = IntMapPutter.putEntry(129402, 129402, this, key, 129404)
                key = IntMapPutter.putEntry(129404, 129407, this, key, 129408)
                key = IntMapPutter.putEntry(129408, 129412, this, key, 129413)
                key = IntMapPutter.putEntry(129413, 129425, this, key, 129426)
                key = IntMapPutter.putEntry(129426, 129431, this, key, 129432)
                key = IntMapPutter.putEntry(129432, 129442, this, key, 129456)
                key = IntMapPutter.putEntry(129456, 129465, this, key, 129472)
                key = IntMapPutter.putEntry(129472, 129472, this, key, 129473)
                key = IntMapPutter.putEntry(129473, 129474, this, key, 129488)
                key = IntMapPutter.putEntry(129488, 129510, this, key, 129511)
                // The last range has no following start to hand on, so it is added with put and
                // an IndexRange directly instead of through putEntry. EMOJI_PREFIX ends with the same
                // range, 129511..129535.
                put(key, IndexRange(129511, 129535))
            }
        }

        /**
         * Caches the first result of buildEmojiPrefixTree. Calling that function directly builds a
         * separate map each time, so only reads of this property share one instance.
         */
        val EMOJI_PREFIX: RangeMap by lazy {
            buildEmojiPrefixTree()
        }

        /**
         * Follows the same chained pattern, starting from key 9757. Some entries lie in no
         * presentation range: 9757 falls between 9748..9749 and 9800, and 9977 falls between 9973
         * and 9978. Both of them do lie in EMOJI_PREFIX ranges, 9757..9757 and 9975..9978.
         */
        val EMOJI_MODIFIER_BASE: RangeMap by lazy {
            RangeMap().apply {
                var key: Int = IntMapPutter.putEntry(9757, 9757, this, 9757, 9977)
                key = IntMapPutter.putEntry(9977, 9977, this, key, 9994)
                // This entry matches the presentation table's 9994..9995 exactly. The next entry,
                // 9996..9997, is absent there, because the presentation table jumps from 9995 to
                // 10024.
                key = IntMapPutter.putEntry(9994, 9995, this, key, 9996)
                key = IntMapPutter.putEntry(9996, 9997, this, key, 127877)
                key = IntMapPutter.putEntry(127877, 127877, this, key, 127938)
                // The range 127938..127940 sits inside the presentation entry 127904..127940, and
                // 127943 sits inside 127942..127946. A code point can therefore match entries in
                // both tables that have different bounds.
                key = IntMapPutter.putEntry(127938, 127940, this, key, 127943)
                key = IntMapPutter.putEntry(127943, 127943, this, key, 127946)
                key = IntMapPutter.putEntry(127946, 127946, this, key, 127947)
                key = IntMapPutter.putEntry(127947, 127948, this, key, 128066)
                key = IntMapPutter.putEntry(128066, 128067, this, key, 128070)
                key = IntMapPutter.putEntry(128070, 128080, this, key, 128102)
                key = IntMapPutter.putEntry(128102, 128105, this, key, 128110)
                key = IntMapPutter.putEntry(128110, 128110, this, key, 128112)
                key = IntMapPutter.putEntry(128112, 128120, this, key, 128124)
                key = IntMapPutter.putEntry(128124, 128124, this, key, 128129)
                key = IntMapPutter.putEntry(128129, 128131, this, key, 128133)
                key = IntMapPutter.putEntry(128133, 128135, this, key, 128170)
                key = IntMapPutter.putEntry(128170, 128170, this, key, 128372)
                key = IntMapPutter.putEntry(128372, 128373, this, key, 128378)
                key = IntMapPutter.putEntry(128378, 128378, this, key, 128400)
                key = IntMapPutter.putEntry(128400, 128400, this, key, 128405)
                key = IntMapPutter.putEntry(128405, 128406, this, key, 128581)
                key = IntMapPutter.putEntry(128581, 128583, this, key, 128587)
                key = IntMapPutter.putEntry(128587, 128591, this, key, 128675)
                key = IntMapPutter.putEntry(128675, 128675, this, key, 128692)
                key = IntMapPutter.putEntry(128692, 128694, this, key, 128704)
                key = IntMapPutter.putEntry(128704, 128704, this, key, 128716)
                // The fifth argument jumps from 128716 to 129304, so nothing in between is a
                // modifier base here.
                key = IntMapPutter.putEntry(128716, 128716, this, key, 129304)
                key = IntMapPutter.putEntry(129304, 129304, this, key, 129305)
                key = IntMapPutter.putEntry(129305, 129308, this, key, 129310)
                key = IntMapPutter.putEntry(129310, 129310, this, key, 129311)
                key = IntMapPutter.putEntry(129311, 129311, this, key, 129318)
                key = IntMapPutter.putEntry(129318, 129318, this, key, 129328)
                key = IntMapPutter.putEntry(129328, 129328, this, key, 129329)
                key = IntMapPutter.putEntry(129329, 129330, this, key, 129331)
                key = IntMapPutter.putEntry(129331, 129337, this, key, 129341)
                key = IntMapPutter.putEntry(129341, 129342, this, key, 129461)
                key = IntMapPutter.putEntry(129461, 129462, this, key, 129464)
                key = IntMapPutter.putEntry(129464, 129465, this, key, 129489)
                // As at the end of the other two tables, this closing range has no successor. Here
                // 129489..129501 lies inside the 129488..129510 entry of both
                // EMOJI_PRESENTATION_LOOKUP and EMOJI_PREFIX.
                put(key, IndexRange(129489, 129501))
            }
        }

        @JvmField
        var dingbatCodePoints = intArrayOf(9984, 9985, 9987, 9988, 9990, 9991, 9998, 10000, 10001, 10003, 10005, 10007,
            10008, 10009, 10010, 10011, 10012, 10014, 10015, 10016, 10018, 10019, 10020, 10021, 10022, 10023, 10025,
            10026, 10027, 10028, 10029, 10030, 10031, 10032, 10033, 10034, 10037, 10038, 10039, 10040, 10041, 10042,
            10043, 10044, 10045, 10046, 10047, 10048, 10049, 10050, 10051, 10053, 10054, 10056, 10057, 10058, 10059,
            10061, 10063, 10064, 10065, 10066, 10070, 10072, 10073, 10074, 10075, 10076, 10077, 10078, 10079, 10080,
            10081, 10082, 10085, 10086, 10087, 10088, 10089, 10090, 10091, 10092, 10093, 10094, 10095, 10096, 10097,
            10098, 10099, 10100, 10101, 10102, 10103, 10104, 10105, 10106, 10107, 10108, 10109, 10110, 10111, 10112,
            10113, 10114, 10115, 10116, 10117, 10118, 10119, 10120, 10121, 10122, 10123, 10124, 10125, 10126, 10127,
            10128, 10129, 10130, 10131, 10132, 10136, 10137, 10138, 10139, 10140, 10141, 10142, 10143, 10144, 10146,
            10147, 10148, 10149, 10150, 10151, 10152, 10153, 10154, 10155, 10156, 10157, 10158, 10159, 10161, 10162,
            10163, 10164, 10165, 10166, 10167, 10168, 10169, 10170, 10171, 10172, 10173, 10174)

        /**
         * Values ascend from 127778 to 128505 and none lies in EMOJI_PREFIX. They fill gaps
         * between its entries: 127778 and 127779 sit between 127777 and 127780..127788, and
         * 128379..128390 sit between 128378 and 128391.
         */
        @JvmField
        var pictographCodePoints = intArrayOf(127778, 127779, 127896, 127900, 127901, 127985, 127986, 127990, 128254,
            128318, 128319, 128325, 128326, 128360, 128366, 128369, 128370, 128379, 128380, 128381, 128382, 128383,
            128384, 128385, 128386, 128387, 128388, 128389, 128390, 128392, 128393, 128399, 128404, 128407, 128408,
            128409, 128410, 128411, 128412, 128413, 128414, 128415, 128416, 128417, 128418, 128419, 128422, 128423,
            128425, 128426, 128427, 128428, 128429, 128430, 128431, 128432, 128435, 128436, 128437, 128438, 128439,
            128440, 128441, 128442, 128443, 128445, 128446, 128447, 128448, 128449, 128453, 128454, 128455, 128456,
            128457, 128458, 128459, 128460, 128461, 128462, 128463, 128464, 128468, 128469, 128470, 128471, 128472,
            128473, 128474, 128475, 128479, 128480, 128482, 128484, 128485, 128486, 128487, 128489, 128490, 128491,
            128492, 128493, 128494, 128496, 128497, 128498, 128500, 128501, 128502, 128503, 128504, 128505)

        /**
         * These ten ascending values avoid every EMOJI_PREFIX range. For example, 128713 and
         * 128714 sit between 128640..128709 and 128715..128719, and 128746 sits between 128745 and
         * 128747..128748.
         */
        @JvmField
        var transportCodePoints = intArrayOf(128713, 128714, 128723, 128724, 128742, 128743, 128744, 128746, 128753,
            128754)

        /**
         * None of these lies in EMOJI_PREFIX. The values 129280..129291 fall in its gap between
         * 128761 and 129296, 129339 falls between 129331..129338 and 129340..129342, and 129350
         * falls between 129344..129349 and 129351..129355.
         */
        @JvmField
        var supplementalPictographCodePoints = intArrayOf(129280, 129281, 129282, 129283, 129284, 129285, 129286,
            129287, 129288, 129289, 129290, 129291, 129339, 129350)

        /**
         * These 27 ascending values lie in neither EMOJI_PREFIX nor EMOJI_PRESENTATION_LOOKUP. For
         * example, 9733 falls between the prefix ranges 9728..9732 and 9742, and 9833..9850 fall
         * between 9832 and 9851.
         */
        @JvmField
        var miscSymbolCodePoints = intArrayOf(9733, 9734, 9737, 9751, 9759, 9828, 9831, 9833, 9834, 9835, 9836, 9837,
            9838, 9839, 9840, 9841, 9842, 9843, 9844, 9845, 9846, 9847, 9848, 9849, 9850, 9852, 9853)

        /**
         * Unlike the other lists, every value here lies inside some EMOJI_PREFIX range, and none
         * lies in an EMOJI_PRESENTATION_LOOKUP range. For example, 9198 is inside prefix
         * 9193..9203 but between presentation 9193..9196 and 9200. Likewise 127543 is inside
         * prefix 127538..127546, but the presentation table splits around it into 127538..127542
         * and 127544..127546.
         */
        @JvmField
        var otherSymbolCodePoints = intArrayOf(169, 174, 8252, 8265, 8482, 8505, 8596, 8597, 8598, 8599, 8600, 8601,
            8617, 8618, 9000, 9167, 9197, 9198, 9199, 9201, 9202, 9208, 9209, 9210, 9410, 9642, 9643, 9654, 9664, 9723,
            9724, 10548, 10549, 11013, 11014, 11015, 12336, 12349, 12951, 12953, 127344, 127345, 127358, 127359, 127490,
            127543)

        /**
         * Builds a new RangeMap on every call, chained the same way as the lazy tables, starting
         * at 169. It covers more code points than EMOJI_PRESENTATION_LOOKUP, often by widening or
         * merging that table's ranges. EMOJI_PREFIX calls it once and keeps the result.
         */
        fun buildEmojiPrefixTree(): RangeMap =
            RangeMap().apply {
                var key: Int = IntMapPutter.putEntry(169, 169, this, 169, 174)
                key = IntMapPutter.putEntry(174, 174, this, key, 8252)
                key = IntMapPutter.putEntry(8252, 8252, this, key, 8265)
                key = IntMapPutter.putEntry(8265, 8265, this, key, 8482)
                key = IntMapPutter.putEntry(8482, 8482, this, key, 8505)
                key = IntMapPutter.putEntry(8505, 8505, this, key, 8596)
                // This single entry covers 8596..8601, all six of which also appear in
                // otherSymbolCodePoints.
                key = IntMapPutter.putEntry(8596, 8601, this, key, 8617)
                key = IntMapPutter.putEntry(8617, 8618, this, key, 8986)
                key = IntMapPutter.putEntry(8986, 8987, this, key, 9000)
                key = IntMapPutter.putEntry(9000, 9000, this, key, 9167)
                key = IntMapPutter.putEntry(9167, 9167, this, key, 9193)
                // One range here covers 9193..9203. The presentation table splits the same stretch
                // into 9193..9196, 9200 and 9203.
                key = IntMapPutter.putEntry(9193, 9203, this, key, 9208)
                key = IntMapPutter.putEntry(9208, 9210, this, key, 9410)
                key = IntMapPutter.putEntry(9410, 9410, this, key, 9642)
                key = IntMapPutter.putEntry(9642, 9643, this, key, 9654)
                key = IntMapPutter.putEntry(9654, 9654, this, key, 9664)
                key = IntMapPutter.putEntry(9664, 9664, this, key, 9723)
                // Of this range, 9723 and 9724 are in otherSymbolCodePoints, while 9725..9726 is
                // an entry of the presentation table.
                key = IntMapPutter.putEntry(9723, 9726, this, key, 9728)
                // The fifth argument skips to 9742, leaving 9733..9741 uncovered. The
                // miscSymbolCodePoints values 9733, 9734 and 9737 sit in that gap.
                key = IntMapPutter.putEntry(9728, 9732, this, key, 9742)
                key = IntMapPutter.putEntry(9742, 9742, this, key, 9745)
                key = IntMapPutter.putEntry(9745, 9745, this, key, 9748)
                key = IntMapPutter.putEntry(9748, 9749, this, key, 9752)
                key = IntMapPutter.putEntry(9752, 9752, this, key, 9757)
                key = IntMapPutter.putEntry(9757, 9757, this, key, 9760)
                key = IntMapPutter.putEntry(9760, 9760, this, key, 9762)
                key = IntMapPutter.putEntry(9762, 9763, this, key, 9766)
                key = IntMapPutter.putEntry(9766, 9766, this, key, 9770)
                key = IntMapPutter.putEntry(9770, 9770, this, key, 9774)
                key = IntMapPutter.putEntry(9774, 9775, this, key, 9784)
                key = IntMapPutter.putEntry(9784, 9786, this, key, 9792)
                key = IntMapPutter.putEntry(9792, 9792, this, key, 9794)
                key = IntMapPutter.putEntry(9794, 9794, this, key, 9800)
                key = IntMapPutter.putEntry(9800, 9811, this, key, 9823)
                key = IntMapPutter.putEntry(9823, 9824, this, key, 9827)
                key = IntMapPutter.putEntry(9827, 9827, this, key, 9829)
                key = IntMapPutter.putEntry(9829, 9830, this, key, 9832)
                key = IntMapPutter.putEntry(9832, 9832, this, key, 9851)
                key = IntMapPutter.putEntry(9851, 9851, this, key, 9854)
                key = IntMapPutter.putEntry(9854, 9855, this, key, 9874)
                key = IntMapPutter.putEntry(9874, 9879, this, key, 9881)
                key = IntMapPutter.putEntry(9881, 9881, this, key, 9883)
                key = IntMapPutter.putEntry(9883, 9884, this, key, 9888)
                key = IntMapPutter.putEntry(9888, 9889, this, key, 9898)
                key = IntMapPutter.putEntry(9898, 9899, this, key, 9904)
                key = IntMapPutter.putEntry(9904, 9905, this, key, 9917)
                key = IntMapPutter.putEntry(9917, 9918, this, key, 9924)
                key = IntMapPutter.putEntry(9924, 9925, this, key, 9928)
                key = IntMapPutter.putEntry(9928, 9928, this, key, 9934)
                key = IntMapPutter.putEntry(9934, 9934, this, key, 9935)
                key = IntMapPutter.putEntry(9935, 9935, this, key, 9937)
                key = IntMapPutter.putEntry(9937, 9937, this, key, 9939)
                key = IntMapPutter.putEntry(9939, 9940, this, key, 9961)
                key = IntMapPutter.putEntry(9961, 9962, this, key, 9968)
                // This range takes in the presentation entries 9970..9971 and 9973, as well as
                // 9968, 9969 and 9972, which the presentation table omits.
                key = IntMapPutter.putEntry(9968, 9973, this, key, 9975)
                key = IntMapPutter.putEntry(9975, 9978, this, key, 9981)
                key = IntMapPutter.putEntry(9981, 9981, this, key, 9986)
                key = IntMapPutter.putEntry(9986, 9986, this, key, 9989)
                key = IntMapPutter.putEntry(9989, 9989, this, key, 9992)
                key = IntMapPutter.putEntry(9992, 9993, this, key, 9994)
                key = IntMapPutter.putEntry(9994, 9995, this, key, 9996)
                key = IntMapPutter.putEntry(9996, 9997, this, key, 9999)
                key = IntMapPutter.putEntry(9999, 9999, this, key, 10002)
                key = IntMapPutter.putEntry(10002, 10002, this, key, 10004)
                key = IntMapPutter.putEntry(10004, 10004, this, key, 10006)
                key = IntMapPutter.putEntry(10006, 10006, this, key, 10013)
                key = IntMapPutter.putEntry(10013, 10013, this, key, 10017)
                key = IntMapPutter.putEntry(10017, 10017, this, key, 10024)
                key = IntMapPutter.putEntry(10024, 10024, this, key, 10035)
                key = IntMapPutter.putEntry(10035, 10036, this, key, 10052)
                key = IntMapPutter.putEntry(10052, 10052, this, key, 10055)
                key = IntMapPutter.putEntry(10055, 10055, this, key, 10060)
                key = IntMapPutter.putEntry(10060, 10060, this, key, 10062)
                key = IntMapPutter.putEntry(10062, 10062, this, key, 10067)
                key = IntMapPutter.putEntry(10067, 10069, this, key, 10071)
                key = IntMapPutter.putEntry(10071, 10071, this, key, 10083)
                key = IntMapPutter.putEntry(10083, 10084, this, key, 10133)
                key = IntMapPutter.putEntry(10133, 10135, this, key, 10145)
                key = IntMapPutter.putEntry(10145, 10145, this, key, 10160)
                key = IntMapPutter.putEntry(10160, 10160, this, key, 10175)
                // The jump from 10175 to 10548 leaves 10176..10547 out, and 10548..10549 is a
                // range both of whose values are in otherSymbolCodePoints.
                key = IntMapPutter.putEntry(10175, 10175, this, key, 10548)
                key = IntMapPutter.putEntry(10548, 10549, this, key, 11013)
                key = IntMapPutter.putEntry(11013, 11015, this, key, 11035)
                key = IntMapPutter.putEntry(11035, 11036, this, key, 11088)
                key = IntMapPutter.putEntry(11088, 11088, this, key, 11093)
                key = IntMapPutter.putEntry(11093, 11093, this, key, 12336)
                key = IntMapPutter.putEntry(12336, 12336, this, key, 12349)
                key = IntMapPutter.putEntry(12349, 12349, this, key, 12951)
                key = IntMapPutter.putEntry(12951, 12951, this, key, 12953)
                key = IntMapPutter.putEntry(12953, 12953, this, key, 126980)
                key = IntMapPutter.putEntry(126980, 126980, this, key, 127183)
                key = IntMapPutter.putEntry(127183, 127183, this, key, 127344)
                key = IntMapPutter.putEntry(127344, 127345, this, key, 127358)
                key = IntMapPutter.putEntry(127358, 127358, this, key, 127359)
                key = IntMapPutter.putEntry(127359, 127359, this, key, 127374)
                key = IntMapPutter.putEntry(127374, 127374, this, key, 127377)
                key = IntMapPutter.putEntry(127377, 127386, this, key, 127462)
                // This is again the 127462..127487 span returned by
                // ALPHABET_EMOJI_UNICODE_BY_LETTER.
                key = IntMapPutter.putEntry(127462, 127487, this, key, 127489)
                // This range joins 127489, a single-point presentation entry, with 127490, which
                // is in otherSymbolCodePoints.
                key = IntMapPutter.putEntry(127489, 127490, this, key, 127514)
                key = IntMapPutter.putEntry(127514, 127514, this, key, 127535)
                key = IntMapPutter.putEntry(127535, 127535, this, key, 127538)
                // This one range spans both presentation entries 127538..127542 and
                // 127544..127546, plus 127543 from otherSymbolCodePoints between them.
                key = IntMapPutter.putEntry(127538, 127546, this, key, 127568)
                key = IntMapPutter.putEntry(127568, 127569, this, key, 127744)
                // This range is cut at 127776, and 127777 follows as its own entry. The next
                // start, 127780, skips 127778 and 127779, which are in pictographCodePoints.
                key = IntMapPutter.putEntry(127744, 127776, this, key, 127777)
                key = IntMapPutter.putEntry(127777, 127777, this, key, 127780)
                key = IntMapPutter.putEntry(127780, 127788, this, key, 127789)
                key = IntMapPutter.putEntry(127789, 127791, this, key, 127792)
                key = IntMapPutter.putEntry(127792, 127797, this, key, 127798)
                key = IntMapPutter.putEntry(127798, 127798, this, key, 127799)
                key = IntMapPutter.putEntry(127799, 127868, this, key, 127869)
                key = IntMapPutter.putEntry(127869, 127869, this, key, 127870)
                key = IntMapPutter.putEntry(127870, 127871, this, key, 127872)
                key = IntMapPutter.putEntry(127872, 127891, this, key, 127894)
                key = IntMapPutter.putEntry(127894, 127895, this, key, 127897)
                key = IntMapPutter.putEntry(127897, 127899, this, key, 127902)
                key = IntMapPutter.putEntry(127902, 127903, this, key, 127904)
                key = IntMapPutter.putEntry(127904, 127940, this, key, 127941)
                key = IntMapPutter.putEntry(127941, 127941, this, key, 127942)
                key = IntMapPutter.putEntry(127942, 127946, this, key, 127947)
                key = IntMapPutter.putEntry(127947, 127950, this, key, 127951)
                key = IntMapPutter.putEntry(127951, 127955, this, key, 127956)
                key = IntMapPutter.putEntry(127956, 127967, this, key, 127968)
                key = IntMapPutter.putEntry(127968, 127984, this, key, 127987)
                key = IntMapPutter.putEntry(127987, 127989, this, key, 127991)
                key = IntMapPutter.putEntry(127991, 127991, this, key, 127992)
                key = IntMapPutter.putEntry(127992, 127999, this, key, 128000)
                key = IntMapPutter.putEntry(128000, 128062, this, key, 128063)
                key = IntMapPutter.putEntry(128063, 128063, this, key, 128064)
                key = IntMapPutter.putEntry(128064, 128064, this, key, 128065)
                key = IntMapPutter.putEntry(128065, 128065, this, key, 128066)
                key = IntMapPutter.putEntry(128066, 128247, this, key, 128248)
                key = IntMapPutter.putEntry(128248, 128248, this, key, 128249)
                key = IntMapPutter.putEntry(128249, 128252, this, key, 128253)
                key = IntMapPutter.putEntry(128253, 128253, this, key, 128255)
                key = IntMapPutter.putEntry(128255, 128255, this, key, 128256)
                key = IntMapPutter.putEntry(128256, 128317, this, key, 128329)
                key = IntMapPutter.putEntry(128329, 128330, this, key, 128331)
                key = IntMapPutter.putEntry(128331, 128334, this, key, 128336)
                key = IntMapPutter.putEntry(128336, 128359, this, key, 128367)
                key = IntMapPutter.putEntry(128367, 128368, this, key, 128371)
                key = IntMapPutter.putEntry(128371, 128377, this, key, 128378)
                // From here to 128506 the entries are short and interleave with
                // pictographCodePoints. For example, 128391 is an entry here, while 128392 and
                // 128393 are in that list, and the next entry is 128394..128397.
                key = IntMapPutter.putEntry(128378, 128378, this, key, 128391)
                key = IntMapPutter.putEntry(128391, 128391, this, key, 128394)
                key = IntMapPutter.putEntry(128394, 128397, this, key, 128400)
                key = IntMapPutter.putEntry(128400, 128400, this, key, 128405)
                key = IntMapPutter.putEntry(128405, 128406, this, key, 128420)
                key = IntMapPutter.putEntry(128420, 128420, this, key, 128421)
                key = IntMapPutter.putEntry(128421, 128421, this, key, 128424)
                key = IntMapPutter.putEntry(128424, 128424, this, key, 128433)
                key = IntMapPutter.putEntry(128433, 128434, this, key, 128444)
                key = IntMapPutter.putEntry(128444, 128444, this, key, 128450)
                key = IntMapPutter.putEntry(128450, 128452, this, key, 128465)
                key = IntMapPutter.putEntry(128465, 128467, this, key, 128476)
                key = IntMapPutter.putEntry(128476, 128478, this, key, 128481)
                key = IntMapPutter.putEntry(128481, 128481, this, key, 128483)
                key = IntMapPutter.putEntry(128483, 128483, this, key, 128488)
                key = IntMapPutter.putEntry(128488, 128488, this, key, 128495)
                key = IntMapPutter.putEntry(128495, 128495, this, key, 128499)
                key = IntMapPutter.putEntry(128499, 128499, this, key, 128506)
                key = IntMapPutter.putEntry(128506, 128506, this, key, 128507)
                key = IntMapPutter.putEntry(128507, 128511, this, key, 128512)
                key = IntMapPutter.putEntry(128512, 128512, this, key, 128513)
                key = IntMapPutter.putEntry(128513, 128528, this, key, 128529)
                key = IntMapPutter.putEntry(128529, 128529, this, key, 128530)
                key = IntMapPutter.putEntry(128530, 128532, this, key, 128533)
                key = IntMapPutter.putEntry(128533, 128533, this, key, 128534)
                key = IntMapPutter.putEntry(128534, 128534, this, key, 128535)
                key = IntMapPutter.putEntry(128535, 128535, this, key, 128536)
                key = IntMapPutter.putEntry(128536, 128536, this, key, 128537)
                key = IntMapPutter.putEntry(128537, 128537, this, key, 128538)
                key = IntMapPutter.putEntry(128538, 128538, this, key, 128539)
                key = IntMapPutter.putEntry(128539, 128539, this, key, 128540)
                key = IntMapPutter.putEntry(128540, 128542, this, key, 128543)
                key = IntMapPutter.putEntry(128543, 128543, this, key, 128544)
                key = IntMapPutter.putEntry(128544, 128549, this, key, 128550)
                key = IntMapPutter.putEntry(128550, 128551, this, key, 128552)
                key = IntMapPutter.putEntry(128552, 128555, this, key, 128556)
                key = IntMapPutter.putEntry(128556, 128556, this, key, 128557)
                key = IntMapPutter.putEntry(128557, 128557, this, key, 128558)
                key = IntMapPutter.putEntry(128558, 128559, this, key, 128560)
                key = IntMapPutter.putEntry(128560, 128563, this, key, 128564)
                key = IntMapPutter.putEntry(128564, 128564, this, key, 128565)
                key = IntMapPutter.putEntry(128565, 128576, this, key, 128577)
                key = IntMapPutter.putEntry(128577, 128578, this, key, 128579)
                key = IntMapPutter.putEntry(128579, 128580, this, key, 128581)
                key = IntMapPutter.putEntry(128581, 128591, this, key, 128640)
                // This range ends at 128709, and 128715..128719 follows. The values 128710..128714
                // in between are uncovered, and 128713 and 128714 of transportCodePoints are among
                // them.
                key = IntMapPutter.putEntry(128640, 128709, this, key, 128715)
                key = IntMapPutter.putEntry(128715, 128719, this, key, 128720)
                key = IntMapPutter.putEntry(128720, 128720, this, key, 128721)
                key = IntMapPutter.putEntry(128721, 128722, this, key, 128736)
                key = IntMapPutter.putEntry(128736, 128741, this, key, 128745)
                key = IntMapPutter.putEntry(128745, 128745, this, key, 128747)
                key = IntMapPutter.putEntry(128747, 128748, this, key, 128752)
                key = IntMapPutter.putEntry(128752, 128752, this, key, 128755)
                key = IntMapPutter.putEntry(128755, 128755, this, key, 128756)
                key = IntMapPutter.putEntry(128756, 128758, this, key, 128759)
                key = IntMapPutter.putEntry(128759, 128760, this, key, 128761)
                // As in the presentation table, nothing from 128762 to 129295 is added, which
                // leaves 129280..129291 of supplementalPictographCodePoints outside this map.
                key = IntMapPutter.putEntry(128761, 128761, this, key, 129296)
                key = IntMapPutter.putEntry(129296, 129304, this, key, 129305)
                key = IntMapPutter.putEntry(129305, 129310, this, key, 129311)
                key = IntMapPutter.putEntry(129311, 129311, this, key, 129312)
                key = IntMapPutter.putEntry(129312, 129319, this, key, 129320)
                key = IntMapPutter.putEntry(129320, 129327, this, key, 129328)
                key = IntMapPutter.putEntry(129328, 129328, this, key, 129329)
                key = IntMapPutter.putEntry(129329, 129330, this, key, 129331)
                key = IntMapPutter.putEntry(129331, 129338, this, key, 129340)
                key = IntMapPutter.putEntry(129340, 129342, this, key, 129344)
                key = IntMapPutter.putEntry(129344, 129349, this, key, 129351)
                key = IntMapPutter.putEntry(129351, 129355, this, key, 129356)
                key = IntMapPutter.putEntry(129356, 129356, this, key, 129357)
                key = IntMapPutter.putEntry(129357, 129359, this, key, 129360)
                key = IntMapPutter.putEntry(129360, 129374, this, key, 129375)
                key = IntMapPutter.putEntry(129375, 129387, this, key, 129388)
                key = IntMapPutter.putEntry(129388, 129392, this, key, 129395)
                key = IntMapPutter.putEntry(129395, 129398, this, key, 129402)
                key = IntMapPutter.putEntry(129402, 129402, this, key, 129404)
                key = IntMapPutter.putEntry(129404, 129407, this, key, 129408)
                key = IntMapPutter.putEntry(129408, 129412, this, key, 129413)
                key = IntMapPutter.putEntry(129413, 129425, this, key, 129426)
                key = IntMapPutter.putEntry(129426, 129431, this, key, 129432)
                key = IntMapPutter.putEntry(129432, 129442, this, key, 129456)
                key = IntMapPutter.putEntry(129456, 129465, this, key, 129472)
                key = IntMapPutter.putEntry(129472, 129472, this, key, 129473)
                key = IntMapPutter.putEntry(129473, 129474, this, key, 129488)
                key = IntMapPutter.putEntry(129488, 129510, this, key, 129511)
                // This closing range is the same 129511..129535 that ends
                // EMOJI_PRESENTATION_LOOKUP, added the same way with put.
                put(key, IndexRange(129511, 129535))
            }
    }
}
