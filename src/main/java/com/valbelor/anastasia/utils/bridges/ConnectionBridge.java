/*
 * Contract for checking network availability, optionally reporting an error.
 */
package com.valbelor.anastasia.utils.bridges;

public interface ConnectionBridge {
    boolean isNetworkAvailable();

    boolean checkNetworkAvailableWithError();
}
