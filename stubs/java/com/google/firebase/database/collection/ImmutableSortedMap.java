// Stand-in for Firebase's ImmutableSortedMap builder helpers (firebase-database-collection is not served here).
package com.google.firebase.database.collection;

/** Sorted map helpers: building one from keys of another type. */
public abstract class ImmutableSortedMap<K, V> {
    public static class Builder {
        /** Turns a source key into the map's key. */
        public interface KeyTranslator<C, D> {
            D translate(C key);
        }

        /** The identity translation: each key is used as it is. */
        public static Object a(Object key) {
            return key;
        }
    }
}
