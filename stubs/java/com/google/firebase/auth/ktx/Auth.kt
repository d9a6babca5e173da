// Stand-in for the Firebase Auth Kotlin extensions (Firebase Auth is not served here).
package com.google.firebase.auth.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

/** Auth of the default app. */
val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()

/** Auth of [app]. */
fun Firebase.auth(app: FirebaseApp): FirebaseAuth = FirebaseAuth.getInstance(app)
