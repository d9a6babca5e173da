package app.error

import java.io.Serializable

/** One SightStamp row of sight.sqlite: a chat stamp's id (Key), its order and its image attribute. */
data class Stamp(val id: Int, val displayOrder: Int, val attrName: String) : Serializable {
    val key: Int get() = id
    val imageName: String get() = attrName
    val iconName: String get() = attrName
}
