package com.torbera.m.fcm;

public class PushProxy {

    private static final String LOG_TAG = PushProxy.class.getSimpleName();

    public enum PushType {
        /**
         * typeString must match the server's type field exactly; matching is case-sensitive.
         */
        INVALID					("invalid"),
        SILENT_REPORT_CONTENTS	("silent_report_contents"),
        BROWSE_WITH_ACTION_VIEW	("browse_with_action_view"),
        BROWSE_WITH_WEBVIEW		("browse_with_webview"),
        NOTICE_WITH_DIALOG_APP_UPDATE ("notice_with_dialog_app_update"),
        ;

        public String typeString;

        private PushType(String reportStatType) {
            this.typeString = reportStatType;
        }

        /**
         * Never returns null: unknown strings, and null since equals(null) is false, map to
         * INVALID.
         */
        public static final PushType getType(String typeString) {
            for (PushType type : PushType.values()) {
                if (type.typeString.equals(typeString)) {
                    return type;
                }
            }
            return INVALID;
        }
    }
}
