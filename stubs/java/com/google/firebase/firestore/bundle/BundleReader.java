// Stand-in for Firestore's BundleReader (Firestore is not served here): the source a bundle is read from.
package com.google.firebase.firestore.bundle;

import java.io.InputStream;

/** Reads a bundle of documents from a stream. */
public class BundleReader {
    private final InputStream input;

    public BundleReader(InputStream input) {
        this.input = input;
    }

    public InputStream getInput() {
        return input;
    }
}
