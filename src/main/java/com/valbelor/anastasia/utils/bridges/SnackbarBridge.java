/*
 * Contract for showing snackbars from a string resource or text, optionally with a
 * resource-labelled action and click listener, and for hiding them.
 */
package com.valbelor.anastasia.utils.bridges;

import android.view.View;

public interface SnackbarBridge {
    void showSnackbar(int messageResId, int length);

    void showSnackbar(String message, int length, int actionTextResId, View.OnClickListener clickListener);

    void showSnackbar(int messageResId, int length, int actionTextResId, View.OnClickListener clickListener);

    void createSnackBar(int messageResId, int length);

    void hideSnackBar();
}
