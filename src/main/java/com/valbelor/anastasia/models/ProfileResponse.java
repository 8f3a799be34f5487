package com.valbelor.anastasia.models;

/**
 * Gson data object for the answer to a profile request: status "1", a message and the profile's
 * current data when the id is known.
 */
public class ProfileResponse extends ApiResponse {

    private Profile data;

    public Profile getData() {
        return data;
    }
}
