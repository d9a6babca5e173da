package base

import androidx.annotation.StringRes
import app.listeners.TabAlphaUpdater

/** A screen whose pages are chosen with tabs; the selected tab is opaque, the others dimmed. */
open class TabActivity : TabAlphaUpdater() {

    /** One tab: the string resource of its title. */
    class TabSpec(@StringRes val titleRes: Int)
}
