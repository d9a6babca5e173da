package app.ui.util

/** Sort direction of a query; value is the SQL keyword. */
enum class FinalState(val value: String) {
    ASC("ASC"),
    DESC("DESC")
}
