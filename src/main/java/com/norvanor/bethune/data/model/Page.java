/*
 * A mutable paging cursor holding a 1-based page number, a page size and a flag saying whether
 * more pages exist. nextPage and getNextPage advance only while that flag is true.
 */
package com.norvanor.bethune.data.model;

public class Page implements Cloneable {
    /**
     * These are public and not final, so changing a default affects every Page built afterwards.
     */
    public static int DEFAULT_PAGESIZE = 20;
    public static int DEFAULT_PAGE = 1;
    public static int MAX_PAGE_SIZE = 9999;
    private int pageNo = DEFAULT_PAGE;
    private int pageSize = DEFAULT_PAGESIZE;
    private boolean hasNextPage = true;

    public Page() {
    }

    public Page(Integer no) {
        this.pageNo = no;
        this.pageSize = DEFAULT_PAGESIZE;
    }

    /**
     * A null size falls back to DEFAULT_PAGESIZE; a null no throws on unboxing.
     */
    public Page(Integer no, Integer size) {
        this.pageNo = no;
        this.pageSize = (size == null ? DEFAULT_PAGESIZE : size);
    }

    /**
     * Zero-based row offset: page 3 of size 20 starts at (3 − 1) × 20 = 40. A negative page or
     * size gives -1.
     */
    public int getStart() {
        if (pageNo < 0 || pageSize < 0) {
            return -1;
        }
        return (pageNo - 1) * pageSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setIsHasNextPage(boolean flag) {
        this.hasNextPage = flag;
    }

    /**
     * Only reports the next number; nextPage moves the cursor itself and returns it for chaining.
     */
    public int getNextPage(){
        return isHasNextPage() ? pageNo+1 :pageNo;
    }
    public Page nextPage(){
        if (isHasNextPage()) {
            pageNo++;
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
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
