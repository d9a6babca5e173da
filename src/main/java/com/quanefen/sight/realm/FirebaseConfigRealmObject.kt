package com.quanefen.sight.realm

import io.realm.RealmObject

/**
 * Connection settings of the chat Firebase project, stored in Realm (one row).
 */
open class FirebaseConfigRealmObject(
    open var apiKey: String = "",
    open var projectID: String = "",
    open var applicationId: String = "",
    open var storageBucket: String = ""
) : RealmObject()
