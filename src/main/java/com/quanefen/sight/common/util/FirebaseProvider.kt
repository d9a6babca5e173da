/*
 * Lazily creates and reuses a secondary FirebaseApp named "firestore-chat" from connection
 * settings stored in Realm, and hands out Auth and Firestore bound to it. getChatApp is the entry
 * point for the other two: later calls find the registered app, while a missing Realm record gives
 * null, which getAuth passes on and getFirestore answers with the default app's Firestore.
 */
package com.quanefen.sight.common.util

import com.quanefen.sight.SightApplication
import com.quanefen.sight.realm.FirebaseConfigRealmObject
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.MemoryCacheSettings
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import app.realm.RealmFetcher

/**
 * アプリ全体で同一の FirebaseApp インスタンス（"firestore-chat"）を共有するためのプロバイダ。
 */
object FirebaseProvider {

    @JvmStatic
    fun getChatApp(): FirebaseApp? {
        FirebaseApp.getApps(SightApplication.instance.baseContext)
            .find { it.name == "firestore-chat" }
            ?.let { return it }

        // Realmから Firebase 接続情報を取得して firestore-chat を初期化
        val configObject = FirebaseConfigRealmObject()
        val realm = RealmFetcher.openRealm()
        val query = realm.where(configObject.javaClass)
        // The record is copied out of Realm so its fields stay readable after the realm is closed
        // on the next line.
        val config = query.findFirst()?.let { realm.copyFromRealm(it) }
        realm.close()

        config ?: return null

        val options = FirebaseOptions.Builder()
            .setApiKey(config.apiKey).setProjectId(config.projectID).setApplicationId(config.applicationId).setStorageBucket(config.storageBucket).build()

        FirebaseApp.initializeApp(SightApplication.instance.baseContext, options, "firestore-chat")
        return Firebase.app("firestore-chat")
    }

    @JvmStatic
    fun getAuth(): FirebaseAuth? = getChatApp()?.let { Firebase.auth(it) }

    @JvmStatic
    fun getFirestore(): FirebaseFirestore {
        val app = getChatApp()
        return if (app != null) {
            val firestore = Firebase.firestore(app)
            
            // メモリキャッシュを使用する
            val settings = FirebaseFirestoreSettings.Builder()
                .setLocalCacheSettings(MemoryCacheSettings.newBuilder().build())
                .build()
            // Firestore throws IllegalStateException when settings change after the instance is
            // used, which can happen on later calls because Firebase.firestore returns the same
            // instance per app; catching it keeps the settings already in place.
            try {
                firestore.setFirestoreSettings(settings)
            } catch (e: Exception) {
                // 設定に失敗しても無視する
            }
            firestore
        } else {
             Firebase.firestore
        }
    }
}
