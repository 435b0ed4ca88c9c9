/*
 * Converts member profiles between JSON text and DTO_Member using the shared Gson instance from
 * RestAdapter_TorberaApi.
 */
package com.torbera.m.utils;

import android.util.Log;

import com.torbera.m.data.DTO_Member;
import com.torbera.m.restapi_retrofit_v2.adapter.RestAdapter_TorberaApi;

public class Utils_Json_Converter {
    private static final String LOG_TAG = Utils_Json_Converter.class.getSimpleName();

    /**
     * Any Throwable from parsing is logged and swallowed, so callers get null for malformed JSON
     * and must check for it.
     */
    public static DTO_Member fromProfileJson(String jsonProfile) {

        DTO_Member dtoMember = null;

        try {
            try {
                dtoMember = RestAdapter_TorberaApi.getGson().fromJson(jsonProfile, DTO_Member.class);
            }
            catch (Exception e) {
                throw e;
            }
        }
        catch (Throwable tr) {
            Log.e(LOG_TAG, "Failed to parse profile JSON", tr);
        }

        return dtoMember;
    }

    public static String toProfileJson(DTO_Member resultProfile) {
        // The full serialized profile is written to the debug log.
        String jsondata = RestAdapter_TorberaApi.getGson().toJson(resultProfile);
        Log.d(LOG_TAG, jsondata);
        return jsondata;
    }
}
