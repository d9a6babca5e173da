// Stand-in for Realm's Sort (Realm is not served here).
package io.realm

/** Sort order of a query. */
enum class Sort {
    ASCENDING,
    DESCENDING
}
