/*
 * Deprecated variant of ApiGet that sends its request as POST. Each constructor runs the matching
 * ApiGet constructor and then switches the method of the inherited rsHttpRequest.
 */
package com.norvanor.bethune.net;

import com.alibaba.fastjson.TypeReference;
import com.norvanor.bethune.callback.ResponseCallback;

import java.util.Map;

@Deprecated
public class ApiPost<T> extends ApiGet<T> {


    public ApiPost(String url, Map<String, Object> params, Class<T> clazz, ResponseCallback<T> responseCallback) {
        super(url, params, clazz, responseCallback);
        this.rsHttpRequest.setMethod("POST");
    }

    public ApiPost(String url, Map<String, Object> params, TypeReference<T> typeReference, ResponseCallback<T> responseCallback) {
        super(url, params, typeReference, responseCallback);
        this.rsHttpRequest.setMethod("POST");
    }

    /**
     * Only true is passed on. False leaves the request's multipart flag as it was, and the method
     * returns this so calls can be chained.
     */
    public ApiPost<T> isMultipart(boolean isMultipart){
        if (isMultipart){
            rsHttpRequest.setMultipart(isMultipart);
        }
        return this;
    }

}
