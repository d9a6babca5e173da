package i6

/** Kinds of acquisition tracked per item. */
object AcquisitionType {
    /** Acquisition kind; the names match the keys of the acquisition detail response. */
    @Suppress("EnumEntryName")
    enum class ActionKind {
        minion,
        buddyequip,
        mount,
        reward,
        ornament,
        orchestrion,
        glasses;

        /** The kind as stored in the ActionType column of the game data. */
        val code: String get() = name
    }
}
