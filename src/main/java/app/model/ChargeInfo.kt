package app.model

import java.io.Serializable

/**
 * The user's coin balance.
 */
class ChargeInfo(
    var charge: Int = 0,
) : Serializable
