/*
 * Declares one no-argument callback that implementers run when they are notified of a click.
 */
package com.valbelor.anastasia.interfaces;

public interface OnSearchClicked {
    public void onClicked();
}
