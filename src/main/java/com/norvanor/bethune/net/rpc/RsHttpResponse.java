/*
 * Mutable holder for a server result carrying data, an optional Page for paged lists, or an error.
 * Each constructor fills only its own fields and leaves the others null, and the setters can fill
 * or change any field later. The static create and error methods wrap the constructors so the type
 * argument can be inferred at the call site.
 */
package com.norvanor.bethune.net.rpc;

import com.norvanor.bethune.data.model.Page;

/**
 * 服务器返回 的结果
 * 
 */
public class RsHttpResponse<T> implements Response<T> {

    private Page page;

    private T data;

    private Error error;

    public RsHttpResponse() {
        super();
    }

    public RsHttpResponse(T data) {
        super();
        this.data = data;
    }

    public RsHttpResponse(T data, Page page) {
        super();
        this.data = data;
        this.page = page;
        setPage(page);
    }

    /**
     * Data and page stay null here, so an error result carries no payload.
     */
    public RsHttpResponse(Error error) {
        super();
        this.error = error;
    }

    public static <T> RsHttpResponse<T> create(T data) {
        return new RsHttpResponse<T>(data);
    }

    public static <T> RsHttpResponse<T> create(T data, Page page) {
        return new RsHttpResponse<T>(data, page);
    }

    /**
     * The type argument can still be named although no data is carried, as in
     * RsHttpResponse.<String>error(e), so the result fits where a typed response is expected.
     */
    public static <T> RsHttpResponse<T> error(Error error) {
        return new RsHttpResponse<T>(error);
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public Page getPage() {
        return page;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Prints all three fields, including nulls, as in RsHttpResponse{data=x, page=null,
     * error=null}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("RsHttpResponse");
        sb.append("{data=").append(data);
        sb.append(", page=").append(page);
        sb.append(", error=").append(error);
        sb.append('}');
        return sb.toString();
    }
}
