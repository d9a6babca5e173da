package androidx.emoji2.text

/** Reaches the font request metadata loader of FontRequestEmojiCompatConfig. */
class l_2 {
    /** Wraps a FontRequestEmojiCompatConfig.FontRequestMetadataLoader. */
    class b_2(private val loader: Any) {
        /** Starts loading the emoji font again (the retry path). */
        fun c() {
            (loader as FontRequestEmojiCompatConfig.FontRequestMetadataLoader).loadInternal()
        }

        /** Fetches the font, builds the metadata repo and hands it to the loader's callback. */
        fun createMetadata() {
            (loader as FontRequestEmojiCompatConfig.FontRequestMetadataLoader).createMetadata()
        }
    }
}
