package com.norvanor.bethune.data.model;

/**
 * The reply to an MQTT request: status as in the HTTP envelope, data the JSON text of the payload.
 */
public class RpcResponse {
    private int status;
    private String data;
    private String errorMsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
