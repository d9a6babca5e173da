/*
 * Serializable base for list rows, each carrying an integer type.
 */
package app.data

import java.io.Serializable

abstract class ListRow(val type: Int) : Serializable
