package com.valbelor.anastasia.models;

/**
 * Gson data object for a women search: status, message and the result page in data.
 */
public class WomensResponse {

    private String status;
    private String msg;
    private ProfileData data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ProfileData getData() {
        return data;
    }
}
