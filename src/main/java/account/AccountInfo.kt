package account

/**
 * The Lodestone data version the server reports (stored as "lodestone_version"); item image URLs
 * carry it so that new art is fetched after an update.
 */
class AccountInfo(@JvmField val version: Int = 0) {
    val code: Int get() = version
    val accountId: Int get() = version
}
