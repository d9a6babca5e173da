// Stand-in for the Firestore back end (Firestore is not served here): the documents of one Firebase
// project, held in process, the snapshot listeners watching them, and the back end's triggers. The API
// server stand-in, running in the same process, reads and writes a project's documents here as a real
// back end writes its database.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Documents by path ("rooms/r1/messages/m1"); each write notifies the watchers of the paths it
 * changed, then runs the triggers on each written document. A document reference is kept as a
 * {@link Reference} and read back as a DocumentReference of the reading instance.
 */
public final class DocumentStore {
    /** Told, on the main thread, after a write changed one of its documents. */
    interface Watcher {
        boolean watches(String documentPath);

        void changed();
    }

    /** Run after a document was written (after null: deleted), as a back end's triggers run. */
    public interface Trigger {
        void written(String path, Map<String, Object> after);
    }

    /** A stored document reference: the path of the document it names. */
    public static final class Reference {
        public final String path;

        Reference(String path) {
            this.path = path;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Reference && ((Reference) other).path.equals(path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }

    private static final Map<String, DocumentStore> STORES = new HashMap<>();

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watcher> watchers = new ArrayList<>();
    private final Map<String, Trigger> triggers = new LinkedHashMap<>();

    private DocumentStore() {
        // The back end's settings document of each app location: the time one bulk-merge request
        // takes (the item merge screen's estimate).
        for (String location : new String[] {"eu", "jp", "na", "oc"}) {
            Map<String, Object> env = new HashMap<>();
            env.put("bulkMergeItemApiEstimatedTimeMs", 1500L);
            documents.put("env/v2/location/" + location, env);
        }
    }

    /** The documents of the Firebase project with this id. */
    public static synchronized DocumentStore forProject(String projectId) {
        DocumentStore store = STORES.get(projectId);
        if (store == null) {
            store = new DocumentStore();
            STORES.put(projectId, store);
        }
        return store;
    }

    /** A value that stores a reference to the document at path. */
    public static Reference reference(String path) {
        return new Reference(Paths.checkDocument(path));
    }

    /** Deletes every document under the top-level collection (its subcollections too); listeners see them go. */
    public void deleteCollection(String collection) {
        Map<String, Map<String, Object>> deletes = new LinkedHashMap<>();
        synchronized (this) {
            for (String path : documents.keySet()) {
                if (path.startsWith(collection + "/")) {
                    deletes.put(path, null);
                }
            }
        }
        write(deletes);
    }

    /** Sets the trigger of this name, replacing the one set before under it. */
    public synchronized void setTrigger(String name, Trigger trigger) {
        triggers.put(name, trigger);
    }

    /** A copy of the document's data, or null when it does not exist. */
    public synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : copyMap(data);
    }

    /** Paths and data of the documents directly in the collection, in path order. */
    public synchronized Map<String, Map<String, Object>> readCollection(String collectionPath) {
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(prefix).entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            if (path.indexOf('/', prefix.length()) < 0) {
                result.put(path, copyMap(entry.getValue()));
            }
        }
        return result;
    }

    /** Stores every write (null data deletes the document) at once, then notifies the watchers and runs the triggers. */
    public void write(Map<String, Map<String, Object>> writes) {
        final List<Watcher> toNotify = new ArrayList<>();
        List<Trigger> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(triggers.values());
            Timestamp now = Timestamp.now();
            for (Map.Entry<String, Map<String, Object>> write : writes.entrySet()) {
                if (write.getValue() == null) {
                    documents.remove(write.getKey());
                } else {
                    documents.put(write.getKey(), resolve(write.getValue(), now));
                }
                for (Watcher watcher : watchers) {
                    if (!toNotify.contains(watcher) && watcher.watches(write.getKey())) {
                        toNotify.add(watcher);
                    }
                }
            }
        }
        for (final Watcher watcher : toNotify) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    watcher.changed();
                }
            });
        }
        for (Map.Entry<String, Map<String, Object>> write : writes.entrySet()) {
            for (Trigger trigger : toRun) {
                trigger.written(write.getKey(), read(write.getKey()));
            }
        }
    }

    synchronized void addWatcher(final Watcher watcher) {
        watchers.add(watcher);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                watcher.changed();
            }
        });
    }

    /** Has every watcher look at its documents again (on the main thread). */
    synchronized void notifyWatchers() {
        for (final Watcher watcher : watchers) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    watcher.changed();
                }
            });
        }
    }

    synchronized void removeWatcher(Watcher watcher) {
        watchers.remove(watcher);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> resolve(Map<String, Object> data, Timestamp now) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            result.put(entry.getKey(), resolveValue(entry.getValue(), now));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object resolveValue(Object value, Timestamp now) {
        if (value instanceof FieldValue.ServerTimestamp) {
            return now;
        }
        if (value instanceof DocumentReference) {
            return new Reference(((DocumentReference) value).getPath());
        }
        if (value instanceof Map) {
            return resolve((Map<String, Object>) value, now);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(resolveValue(item, now));
            }
            return list;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Map<String, Object> data) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = copyMap((Map<String, Object>) value);
            } else if (value instanceof List) {
                value = new ArrayList<>((List<Object>) value);
            }
            copy.put(entry.getKey(), value);
        }
        return copy;
    }
}
