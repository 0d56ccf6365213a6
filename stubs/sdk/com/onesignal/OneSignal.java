// Stand-in for the OneSignal push service SDK, which no registry here serves and whose server is
// out of reach. The device's tags are kept in the SharedPreferences of the Context given to
// startInit, so getTags hands back what sendTag stored, and null when nothing is stored.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public final class OneSignal {

    private static SharedPreferences preferences;

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public void init() {
            preferences = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void getTags(GetTagsHandler handler) {
        handler.tagsAvailable(storedTags());
    }

    public static void sendTag(String key, String value) {
        JSONObject tags = storedTags();
        try {
            tags = (tags == null ? new JSONObject() : tags).put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        preferences.edit().putString("tags", tags.toString()).commit();
    }

    private static JSONObject storedTags() {
        String tags = preferences.getString("tags", null);
        try {
            return tags == null ? null : new JSONObject(tags);
        } catch (JSONException e) {
            return null;
        }
    }
}
