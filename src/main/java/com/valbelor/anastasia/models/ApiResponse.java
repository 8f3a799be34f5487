package com.valbelor.anastasia.models;

/**
 * Gson data object for the server's plain answer: status "1" on success, "0" otherwise, and a
 * message.
 */
public class ApiResponse {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
