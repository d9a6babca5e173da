package app.torvenor

/**
 * Read once when the view starts. kupoNutsAfterCount replaces the shown count at CountAddEnd.
 */
data class KupoNutsParam(
    val kupoNutsBeforeCount: Int,
    val kupoNutsAfterCount: Int,
    val kupoNutsCountAcquired: Int,
    val maxKupoNuts: Int,
)
