// Stand-in for Remote Config's ConfigFetchHandler (Firebase Remote Config is not served here): there is no
// back end, so a fetch answers with the values already held.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/** Fetches config values; without a back end the held values come back unchanged. */
public class ConfigFetchHandler {
    /** The outcome of a fetch. */
    public static class FetchResponse {
        public static final int BACKEND_UPDATES_FETCHED = 0;
        public static final int BACKEND_HAS_NO_UPDATES = 1;
        public static final int LOCAL_STORAGE_USED = 2;

        private final int status;
        private final ConfigContainer configs;

        public FetchResponse(int status, ConfigContainer configs) {
            this.status = status;
            this.configs = configs;
        }

        public int getStatus() {
            return status;
        }

        public ConfigContainer getFetchedConfigs() {
            return configs;
        }
    }

    private ConfigContainer held = new ConfigContainer(Collections.<String, String>emptyMap(), new Date(0));

    public synchronized ConfigContainer getHeldConfigs() {
        return held;
    }

    /** Fetches; the custom headers would go to the back end, and without one the held values come back. */
    public synchronized Task<FetchResponse> fetch(Map<String, String> customHeaders) {
        return Tasks.forResult(new FetchResponse(FetchResponse.LOCAL_STORAGE_USED, held));
    }

    /** After response's values were stored as stored: continues with response. */
    public static Task<FetchResponse> b(FetchResponse response, ConfigContainer stored) {
        return Tasks.forResult(response);
    }

    /** After previous finished: fetches with customHeaders through handler. */
    @SuppressWarnings("unchecked")
    public static Task<FetchResponse> e(ConfigFetchHandler handler, Map<?, ?> customHeaders, Task<?> previous) {
        return handler.fetch((Map<String, String>) customHeaders);
    }
}
