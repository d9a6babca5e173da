/*
 * Three zero-defaulted Int fields, exposed by @JvmField as public Java fields without getters or
 * setters.
 */
package app.dto

data class FirestoreChatStampDto(
    @JvmField var key: Int = 0,
    @JvmField var displayOrder: Int = 0,
    @JvmField var count: Int = 0,
) {
    override fun toString(): String = "FirestoreChatStampDto(key=${key}, displayOrder=$displayOrder, count=$count)"
}
