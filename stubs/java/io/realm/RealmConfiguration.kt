// Stand-in for Realm's RealmConfiguration (Realm is not served here): names one store of the in-memory Realm.
package io.realm

import java.io.File

/** Which store a [Realm] opens: the file [path] stands for it (nothing is written there). */
class RealmConfiguration private constructor(val realmFileName: String) {

    /** The file of the store, in the directory given to [Realm.init]. */
    val path: String
        get() = Realm.directory?.let { File(it, realmFileName).path } ?: realmFileName

    class Builder {
        private var name = Realm.DEFAULT_REALM_NAME

        fun name(name: String): Builder {
            require(name.isNotEmpty()) { "A non-empty filename must be provided" }
            this.name = name
            return this
        }

        fun allowWritesOnUiThread(allow: Boolean): Builder = this

        fun allowQueriesOnUiThread(allow: Boolean): Builder = this

        /** Stores keep no schema version, so there is never a migration to need. */
        fun deleteRealmIfMigrationNeeded(): Builder = this

        fun build(): RealmConfiguration = RealmConfiguration(name)
    }

    override fun equals(other: Any?): Boolean = other is RealmConfiguration && other.path == path

    override fun hashCode(): Int = path.hashCode()
}
