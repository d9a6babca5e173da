package report.ui

/** Something that e_2 tag 17 asks to refresh its emoji processing. */
interface EmojiProcessor {
    /** Processes again; [force] redoes it even where it was already done. */
    fun refresh(force: Boolean)
}
