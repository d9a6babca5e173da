package lodestone

/**
 * One row of t_lodestone_news: when the news of one language was last queried, updated on the
 * server and viewed.
 */
data class CharacterRecord(
    val queriedAt: Long,
    val updatedAt: Long,
    val viewedAt: Long,
    val language: String
)
