package kana

/** Kana conversions for Japanese search. */
object KanaConverter {
    private const val KATAKANA_FIRST = '\u30A1'
    private const val KATAKANA_LAST = '\u30F6'
    private const val KATAKANA_TO_HIRAGANA = 0x60

    /**
     * The reading form of [text]: katakana letters become hiragana, everything else is kept, so
     * "アイテム" gives "あいてむ".
     */
    @JvmStatic
    fun toReading(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            sb.append(if (c in KATAKANA_FIRST..KATAKANA_LAST) c - KATAKANA_TO_HIRAGANA else c)
        }
        return sb.toString()
    }
}
