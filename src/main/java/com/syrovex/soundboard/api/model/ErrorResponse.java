package com.syrovex.soundboard.api.model;

/**
 * The body of an error response: {"code": 404, "message": "Not found"}.
 */
public class ErrorResponse {
    private int code;
    private String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
