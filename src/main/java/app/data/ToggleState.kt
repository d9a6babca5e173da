/*
 * Serializable toggle whose label is a constructor argument only, not kept.
 */
package app.data

import java.io.Serializable

class ToggleState(label: String?, val enabled: Boolean) : Serializable
