/*
 * Fixed version 1.9.21 whose ordering, equality and hash go only by the constant versionCode; the
 * three components serve the range check and the text form.
 */
package app.common.functional

class Version : Comparable<Version> {

    private val major = 1
    private val minor = 9
    private val patch = 21

    init {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: 1.9.21"
        }
    }

    private val versionCode = 67861

    companion object {

        val CURRENT = Version()
    }

    override fun compareTo(other: Version): Int {
        // Both sides hold the same small constant, so this subtraction cannot overflow.
        return versionCode - other.versionCode
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is Version && versionCode == other.versionCode
    }

    override fun hashCode(): Int {
        return versionCode
    }
}
