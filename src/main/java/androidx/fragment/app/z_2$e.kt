package androidx.fragment.app

/**
 * Implements u0_2 and adds no members of its own.
 */
class `z_2$e` : u0_2
