package com.norvanor.bethune.ui.tools.FeedingTools;

import com.norvanor.bethune.ui.tools.NotProguard;

/**
 * One feeding record of a day as the server sends it (somedayRecord): recordType 1 breast milk,
 * 2 formula, 3 stool. recordTimeStr names the record's day ("今日" for today), quantityStr is the
 * quantity as the server words it. The natural order is newest first.
 */
@NotProguard
public class FeedItemRecord implements Comparable<FeedItemRecord> {

    int id;

    int recordType;

    String recordTypeStr;

    long recordTimeMillisecond;

    String recordTimeStr;

    int quantity;

    String quantityStr;

    public int getId() {
        return id;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getRecordTypeStr() {
        return recordTypeStr;
    }

    public long getRecordTimeMillisecond() {
        return recordTimeMillisecond;
    }

    public String getRecordTimeStr() {
        return recordTimeStr;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getQuantityStr() {
        return quantityStr;
    }

    /**
     * Later records come first.
     */
    @Override
    public int compareTo(FeedItemRecord another) {
        return recordTimeMillisecond < another.recordTimeMillisecond ? 1
                : recordTimeMillisecond > another.recordTimeMillisecond ? -1 : 0;
    }
}
