package com.norvanor.bethune.net.rpc;

/**
 * An error answer of the server: its status code and message. fastjson builds it from the
 * response's "error" object.
 */
public class Error {

    private int code;

    private String msg;

    public Error() {
    }

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
