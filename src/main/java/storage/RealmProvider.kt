package storage

import app.ui.util.RealmManager
import io.realm.Realm

/** Opens the app's Realm; every caller closes the Realm it got. */
object RealmProvider {
    @JvmStatic
    fun getRealm(): Realm = RealmManager.instance.getRealm()

    @JvmStatic
    fun getInstance(): Realm = getRealm()
}
