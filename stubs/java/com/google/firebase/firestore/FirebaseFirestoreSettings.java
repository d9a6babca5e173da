// Stand-in for Firestore's FirebaseFirestoreSettings (Firestore is not served here).
package com.google.firebase.firestore;

/** Settings of a Firestore instance: its local cache. */
public final class FirebaseFirestoreSettings {
    private final LocalCacheSettings cacheSettings;

    private FirebaseFirestoreSettings(LocalCacheSettings cacheSettings) {
        this.cacheSettings = cacheSettings;
    }

    public LocalCacheSettings getCacheSettings() {
        return cacheSettings;
    }

    public static final class Builder {
        private LocalCacheSettings cacheSettings = MemoryCacheSettings.newBuilder().build();

        public Builder setLocalCacheSettings(LocalCacheSettings settings) {
            this.cacheSettings = settings;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(cacheSettings);
        }
    }
}
