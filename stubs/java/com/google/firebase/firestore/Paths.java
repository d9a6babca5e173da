// Stand-in helper of the in-process Firestore (Firestore is not served here): path checks.
package com.google.firebase.firestore;

/** Slash-separated paths: collections have an odd number of segments, documents an even number. */
final class Paths {
    private Paths() {
    }

    static String checkCollection(String path) {
        int segments = segments(path);
        if (segments % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + path + " has " + segments);
        }
        return trim(path);
    }

    static String checkDocument(String path) {
        int segments = segments(path);
        if (segments % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + segments);
        }
        return trim(path);
    }

    static String join(String parent, String child) {
        return parent + "/" + trim(child);
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static int segments(String path) {
        // A null path gives IllegalArgumentException in this stub, whereas Firestore's
        // collection() and document() reject a null path with a NullPointerException.
        if (path == null || trim(path).isEmpty()) {
            throw new IllegalArgumentException("Provided path must not be empty.");
        }
        String trimmed = trim(path);
        if (trimmed.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        return trimmed.split("/").length;
    }

    private static String trim(String path) {
        String result = path;
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
