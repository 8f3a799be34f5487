package com.valbelor.anastasia.models;

/**
 * Gson data object for a women search: status, message and the result page in data.
 */
public class WomensResponse extends ApiResponse {

    private ProfileData data;

    public ProfileData getData() {
        return data;
    }
}
