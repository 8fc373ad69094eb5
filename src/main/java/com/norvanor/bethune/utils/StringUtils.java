package com.norvanor.bethune.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * A null or zero-length text is empty. Blank text such as " " is not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe trim: a null text gives "".
     */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * A search keyword in the form it is compared and stored in: surrounding whitespace dropped,
     * a null keyword gives "".
     */
    public static String normalize(String str) {
        return trim(str);
    }

    /**
     * Text typed into a name field: surrounding whitespace and line breaks dropped; null gives "".
     */
    public static String cleanText(String str) {
        return trim(str).replaceAll("[\\r\\n]", "");
    }

    /**
     * Joins the items' string forms with the separator, e.g. [1, 2, 3] and "," give "1,2,3". A
     * null or empty list gives "".
     */
    public static String join(List<?> list, String separator) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append(separator);
                }
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * True when one of the array's items equals the text.
     */
    public static boolean arrayContains(String[] array, String str) {
        if (array != null) {
            for (String item : array) {
                if (item == null ? str == null : item.equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
