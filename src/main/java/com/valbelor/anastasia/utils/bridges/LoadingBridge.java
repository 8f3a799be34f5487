/*
 * Contract for showing and hiding full-screen and action-bar progress indicators.
 */
package com.valbelor.anastasia.utils.bridges;

public interface LoadingBridge {
    void showProgress();

    void hideProgress();

    void showActionBarProgress();

    void hideActionBarProgress();
}
