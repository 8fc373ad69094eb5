/*
 * Holds a 1-based page number and a page size for paged queries, and turns them into a zero-based
 * row offset. It also tracks whether another page exists, so that callers can step forward.
 * nextPage changes this object and returns it, while getNextPage only reports the number that
 * would follow.
 */
package com.norvanor.bethune.data;

public class Page implements Cloneable {

    public static int DEFAULT_PAGESIZE = 20;

    public static int DEFAULT_PAGE = 1;

    public static int MAX_PAGE_SIZE = 9999;

    private int pageNo = DEFAULT_PAGE;

    private int pageSize = DEFAULT_PAGESIZE;

    private boolean hasNextPage = true;

    public Page() {}

    public Page(Integer pageNo) {
        this.pageNo = pageNo;
        this.pageSize = DEFAULT_PAGESIZE;
    }

    public Page(Integer pageNo, Integer pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize == null ? DEFAULT_PAGESIZE : pageSize;
    }

    /**
     * Page 3 with size 20 gives (3 - 1) * 20 = 40. A negative pageNo or pageSize gives -1, but
     * page 0 passes the check and gives (0 - 1) * 20 = -20.
     */
    public int getStart() {
        if ((pageNo >= 0) && (pageSize >= 0)) {
            return ((pageNo - 1) * pageSize);
        }
        return -1;
    }

    public boolean isHasNextPage() {
        return this.hasNextPage;
    }

    public void setIsHasNextPage(boolean has) {
        this.hasNextPage = has;
    }

    public int getNextPage() {
        if (isHasNextPage()) {
            return pageNo + 1;
        } else {
            return pageNo;
        }
    }

    /**
     * Steps forward only while hasNextPage is true, so on the last page the number stays the same.
     * It returns this, so calls can be chained.
     */
    public Page nextPage() {
        if (isHasNextPage()) {
            pageNo += 1;
        }
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {

        }
        return object;
    }
}
