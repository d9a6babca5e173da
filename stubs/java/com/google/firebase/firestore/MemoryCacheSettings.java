// Stand-in for Firestore's MemoryCacheSettings (Firestore is not served here).
package com.google.firebase.firestore;

/** Keeps the local cache in memory only. */
public final class MemoryCacheSettings implements LocalCacheSettings {
    private MemoryCacheSettings() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public MemoryCacheSettings build() {
            return new MemoryCacheSettings();
        }
    }
}
