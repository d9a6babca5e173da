package app.autofill

/**
 * A stateless key; any two instances compare equal.
 */
class AutofillKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutofillKey) return false
        return true
    }

    // Hashing is not supported and always fails.
    override fun hashCode(): Int {
        // Any use as a hash map key or set element will throw.
        throw NullPointerException()
    }
}
