/*
 * Immutable Serializable record of a key, name, sort value, icon and two colour strings.
 */
package app.model3

import java.io.Serializable

data class CircleActivity(val key: Int, val name: String, val sort: Int, val icon: String, val color1: String, val color2: String) :
    Serializable
