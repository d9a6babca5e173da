package event

/** Something that raises an event when told to; the caller supplies what the event does. */
fun interface EventSource {
    fun fire()
}
