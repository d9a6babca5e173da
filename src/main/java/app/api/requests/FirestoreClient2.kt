/*
 * Keeps the Firestore instance from the shared provider alongside an optional user id, and turns
 * on network access through the provider's Firestore when constructed.
 */
package app.api.requests

import com.quanefen.sight.common.util.FirebaseProvider
import com.google.firebase.firestore.FirebaseFirestore

open class FirestoreClient2(val userId: String?) {
    val firestore: FirebaseFirestore

    init {
        this.firestore = FirebaseProvider.getFirestore()

        FirebaseProvider.getFirestore().enableNetwork()
    }

    open fun getLabel(): String? {
        throw NullPointerException()
    }
}
