/*
 * Carries only the display name of a selection header option, defaulting empty.
 */
package app.settings

data class SelectionHeaderOptionParam(
    val displayName: String = ""
)
