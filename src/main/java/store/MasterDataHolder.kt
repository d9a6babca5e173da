package store

/** Holds master data read from game.sqlite while the app runs, so it is read once. */
class MasterDataHolder {

    class MasterData {
        /** Item ids by class/job category id; empty until loaded. */
        var classJobCategories: Map<Int, List<Int>> = emptyMap()
    }

    val masterData = MasterData()

    companion object {
        /** The shared holder, created by the first caller that needs it. */
        @JvmStatic
        var instance: MasterDataHolder? = null
    }
}
