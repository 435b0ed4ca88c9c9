// Stand-in for Google Analytics' HitBuilders (not served in Maven Central, see GoogleAnalytics).
// Each builder collects the fields of one hit into a plain map for Tracker.send.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /**
     * The real library keys each hit by Measurement Protocol parameters ("&t", "&ec", "&ea",
     * "&el"), but this stub keys the map by these readable names instead.
     */
    public static final String KEY_HIT_TYPE = "hitType";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ACTION = "action";
    public static final String KEY_LABEL = "label";

    static class HitBuilder<T extends HitBuilder<T>> {
        protected final Map<String, String> fields = new HashMap<>();

        HitBuilder(String hitType) {
            fields.put(KEY_HIT_TYPE, hitType);
        }

        @SuppressWarnings("unchecked")
        protected T set(String key, String value) {
            if (value == null) {
                fields.remove(key);
            } else {
                fields.put(key, value);
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set(KEY_CATEGORY, category);
        }

        public EventBuilder setAction(String action) {
            return set(KEY_ACTION, action);
        }

        public EventBuilder setLabel(String label) {
            return set(KEY_LABEL, label);
        }
    }
}
