/*
 * Defines the content-provider contract for the authority com.norvanor.bethune.data. It sets up
 * one base content URI and, for each of two tables, the table name, content URI, MIME types and
 * column names. Each CONTENT_URI appends its table name to URI_BASE. Each MIME type joins
 * Android's cursor dir or item base type, the /vnd. prefix, the authority and a suffix. The
 * Columns classes extend BaseColumns, so they also carry _ID and _COUNT.
 */
package com.norvanor.bethune.data.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class RsContract {

    private static final String TYPE_PREFIX = "/vnd.";

    public static final String AUTHORITY = "com.norvanor.bethune.data";

    public static final Uri URI_BASE = new Uri.Builder().scheme("content")
            .authority(RsContract.AUTHORITY).build();

    //历史诊断记录
    public static final class DiagnosticHistory {
        public static final String TABLE_DIAGNOSTIC_HISTORIES = "diagnostic_histories";

        public static final Uri CONTENT_URI = URI_BASE.buildUpon()
                .appendPath(TABLE_DIAGNOSTIC_HISTORIES).build();

        /**
         * Directory type, e.g. vnd.android.cursor.dir/vnd.com.norvanor.bethune.data.histories; the
         * item type below ends in .history.
         */
        public static final String TYPE_DIAGNOSTIC_HISTORIES = ContentResolver.CURSOR_DIR_BASE_TYPE
                + TYPE_PREFIX + URI_BASE.getAuthority() + ".histories";

        public static final String TYPE_DIAGNOSTIC_HISTORY = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + TYPE_PREFIX + URI_BASE.getAuthority() + ".history";

        /**
         * The class only holds constants; the private constructor blocks instances.
         */
        private DiagnosticHistory() {
        }

        public static final class Columns implements BaseColumns {
            public static final String LAST_REPORT_DATE = "lastReportDate";

            public static final String DESC = "description";

            public static final String USER_ID = "user_id";

            public static final String TYPE = "type";
            //诊断结果Disease
            public static final String Disease = "disease";

            //症状描述
            public static final String USER_REPORT = "user_report";

            //医生建议
            public static final String DOCTOR_ADVICE = "doctor_advice";

            //诊断结果类型
            public static final String DIAGNOSIS_RESULT_TYPE = "diagnosis_result_type";
        }
    }

    public static final class ImageDiagnosis {

        public static final String TABLE_IMAGES = "images";

        public static final Uri CONTENT_URI = URI_BASE.buildUpon().appendPath(TABLE_IMAGES).build();

        /**
         * Gives vnd.android.cursor.item/vnd.com.norvanor.bethune.data.image for a single row,
         * while TYPE_IMAGES below ends in .images for a directory.
         */
        public static final String TYPE_IMAGE = ContentResolver.CURSOR_ITEM_BASE_TYPE + TYPE_PREFIX
                + URI_BASE.getAuthority() + ".image";

        public static final String TYPE_IMAGES = ContentResolver.CURSOR_DIR_BASE_TYPE + TYPE_PREFIX
                + URI_BASE.getAuthority() + ".images";

        private ImageDiagnosis() {
        }

        public static final class Columns implements BaseColumns {
            public static final String UPLOAD_DATE = "upload_date";
            public static final String URL = "url";
            public static final String COMMENT = "comment";

            private Columns() {
            }

        }
    }

}
