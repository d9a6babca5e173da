/*
 * Carries only the display name of a spacer option, defaulting empty.
 */
package app.settings

data class SpacerOptionParam(
    val displayName: String = ""
)
