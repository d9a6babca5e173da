package app.data

/**
 * Monthly spending cap for one age band. An age of 0 leaves that side of the band open;
 * a limit of 0 means no cap and a null limit means none is known.
 */
data class BillingLimit(
    val ageFrom: Int = 0,
    val ageTo: Int = 0,
    val limit: Int? = null,
)
