// Stand-in for Firestore's LocalCacheSettings (Firestore is not served here).
package com.google.firebase.firestore;

/** Where a Firestore instance keeps its local cache. */
public interface LocalCacheSettings {
}
