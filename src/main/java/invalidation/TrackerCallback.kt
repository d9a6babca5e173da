package invalidation

/** Target of the dispatcher branch that only checks its type; it has no behaviour of its own. */
class TrackerCallback
