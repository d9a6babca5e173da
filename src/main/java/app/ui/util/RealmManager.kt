package app.ui.util

import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

/**
 * Owns the app's Realm configuration. Every caller opens its Realm through here and closes it
 * when done. The splash screen uses [old], [new] and [baasNew] to rewrite the stored Realm file
 * once: copy it to a fresh file, delete the original, and copy the fresh file back.
 */
class RealmManager private constructor() {

    /** Configuration of the Realm file the app reads and writes. */
    val old: RealmConfiguration = RealmConfiguration.Builder()
        .name(REALM_NAME)
        .allowWritesOnUiThread(true)
        .allowQueriesOnUiThread(true)
        .deleteRealmIfMigrationNeeded()
        .build()

    /** Scratch file the Realm is copied to while it is rewritten. */
    val new: RealmConfiguration = RealmConfiguration.Builder()
        .name(COPY_NAME)
        .allowWritesOnUiThread(true)
        .allowQueriesOnUiThread(true)
        .deleteRealmIfMigrationNeeded()
        .build()

    /** The stored Realm file while it still has to be rewritten, else null. */
    val copyBaasRealm: File?
        get() = File(old.path).takeIf { it.exists() }

    /** A Realm opened on the stored file, to be copied; the caller closes it. */
    val baasNew: Realm
        get() = Realm.getInstance(old)

    fun getRealm(): Realm = Realm.getInstance(old)

    fun openRealm(): Realm = getRealm()

    /** Gives the shared manager; used as RealmManager.holder.instance(). */
    object holder {
        fun instance(): RealmManager = shared
    }

    companion object {
        const val REALM_NAME = "default.realm"
        const val COPY_NAME = "default_copy.realm"

        private val shared: RealmManager by lazy { RealmManager() }

        @get:JvmName("sharedInstance")
        val instance: RealmManager
            get() = shared

        @JvmStatic
        fun getInstance(): RealmManager = shared
    }
}
