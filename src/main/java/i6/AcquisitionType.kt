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
        glasses
    }
}
