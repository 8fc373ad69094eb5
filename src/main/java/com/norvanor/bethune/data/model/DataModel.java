package com.norvanor.bethune.data.model;

/**
 * The server's answer envelope: {"status":200,"data":...,"errorMsg":null,"page":{...}}. A status of
 * 300 or more, or from 3 to 100, is an error described by errorMsg; page is present only on paged
 * lists.
 */
public class DataModel<T> {

    private int status;

    private T data;

    private String errorMsg;

    private PageModel page;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public PageModel getPage() {
        return page;
    }
}
