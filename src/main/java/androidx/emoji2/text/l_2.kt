package androidx.emoji2.text

/** Reaches the font request metadata loading of FontRequestEmojiCompatConfig. */
class l_2 {
    /**
     * Wraps the metadata loader of a FontRequestEmojiCompatConfig and the callback that receives
     * its result; the loader fetches the font on its own executor.
     */
    class b_2(
        private val loader: EmojiCompat.MetadataRepoLoader,
        private val callback: EmojiCompat.MetadataRepoLoaderCallback
    ) {
        /** Starts loading the emoji font again (the retry path). */
        fun c() {
            loader.load(callback)
        }

        /** Fetches the font, builds the metadata repo and hands it to the callback. */
        fun createMetadata() {
            loader.load(callback)
        }
    }
}
