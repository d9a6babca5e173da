package app.torvenor

/**
 * Read once when the view starts. kupoNutsAfterCount replaces the shown count at CountAddEnd.
 * Every count defaults to zero, so KupoNutsParam() needs no arguments.
 */
data class KupoNutsParam(
    val kupoNutsBeforeCount: Int = 0,
    val kupoNutsAfterCount: Int = 0,
    val kupoNutsCountAcquired: Int = 0,
    val maxKupoNuts: Int = 0,
)
