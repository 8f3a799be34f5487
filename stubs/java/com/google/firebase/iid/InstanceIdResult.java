// Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid): the library is served, but
// its token comes from Google's servers, which can't be reached here. Holds the device's token.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
