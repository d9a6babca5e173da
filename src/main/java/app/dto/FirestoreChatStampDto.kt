package app.dto

/**
 * All three Int fields default to zero, giving a no-argument constructor.
 */
data class FirestoreChatStampDto(
    var key: Int = 0,
    var displayOrder: Int = 0,
    var count: Int = 0,
) {
    override fun toString(): String = "FirestoreChatStampDto(key=${key}, displayOrder=$displayOrder, count=$count)"
}
