package com.norvanor.bethune.common.constant;

/**
 * Business status codes of the server's answers. FIRST_LOGIN and NONE count as success.
 */
public enum HttpStatus {
    OK(200),
    FIRST_LOGIN(201),
    NONE(204),
    BAD_REQUEST(400),
    NOT_LOGIN(401),
    USERNAME_PWD_WRONG(402),
    NO_PERMISSION(403),
    SERVER_ERROR(500);

    private int code;

    private HttpStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code returns null.
     */
    public static HttpStatus fromCode(int code) {
        for (HttpStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
