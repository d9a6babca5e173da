package app.text

/** Turns a search text into the kana form the Japanese item readings are stored in (hiragana). */
object ReadingConverter {
    /** Katakana letters become the matching hiragana; everything else stays as it is. */
    @JvmStatic
    fun convert(text: String): String {
        val builder = StringBuilder(text.length)
        for (c in text) {
            builder.append(if (c in '\u30A1'..'\u30F6') c - 0x60 else c)
        }
        return builder.toString()
    }

    @JvmStatic
    fun toReading(text: String): String = convert(text)
}
