package com.valbelor.anastasia.models;

/**
 * Gson data object for the answer to a profile request: status "1" and a message when the id is
 * known.
 */
public class ProfileResponse extends ApiResponse {
}
