/*
 * Maps rstype strings to the RsPayload subclass for that type's payload; the table is filled once
 * in the static initializer and getPayloadClass only looks it up.
 */
package com.norvanor.bethune.utils;

import com.norvanor.bethune.data.model.RsContentPayload;
import com.norvanor.bethune.data.model.RsDialogPayload;
import com.norvanor.bethune.data.model.RsImagePayload;
import com.norvanor.bethune.data.model.RsPagePayload;
import com.norvanor.bethune.data.model.RsPayload;
import com.norvanor.bethune.data.model.RsPostPayload;
import com.norvanor.bethune.data.model.RsReminderPayload;
import com.norvanor.bethune.data.model.RsSopAssessmentPayload;
import com.norvanor.bethune.data.model.RsTodoPayload;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供各种模块Payload的工具方法
 */

public class RsPayloadUtils {

    private static Map<String,Class<? extends RsPayload>> payloadTypes;
    static {
        payloadTypes = new HashMap<>();
        payloadTypes.put("1",RsContentPayload.class);
        payloadTypes.put("2",RsPostPayload.class);
        payloadTypes.put("3",RsReminderPayload.class);
        payloadTypes.put("4",RsTodoPayload.class);
        payloadTypes.put("5",RsImagePayload.class);
        payloadTypes.put("6",RsPagePayload.class);
        // Types "5" and "9" share RsImagePayload, and the table has no entries for "7" or "8".
        payloadTypes.put("9",RsImagePayload.class);
        payloadTypes.put("10",RsDialogPayload.class);
        payloadTypes.put("11", RsSopAssessmentPayload.class);
    }

    /**
     * 根据rstype, 获取到对应的payload类
     */
    public static Class<? extends RsPayload> getPayloadClass(String rstype){

            // An rstype absent from the table, or null, returns null, so callers must check before
            // using the class.
            return payloadTypes.get(rstype);
    }

}
