package app.layout

import app.model.LanguageFilter

/**
 * The news notification settings as the settings screen toggles them: whether each news category
 * (1 to 5) is notified.
 */
class NewsFlags(languageFilter: LanguageFilter) {

    /** Keys 1 to 5 start false and each listed category is set true; other listed ids are added as true keys. */
    @JvmField
    val extra: HashMap<Int, Boolean> = HashMap()

    /** The notification language code, as the language filter holds it. */
    @JvmField
    var value: Any? = languageFilter.language

    val languageCode: Any? get() = value

    /** Same as [extra]. */
    val toggles: HashMap<Int, Boolean> get() = extra

    init {
        for (category in 1..5) extra[category] = false
        languageFilter.categories?.forEach { extra[it] = true }
    }
}
