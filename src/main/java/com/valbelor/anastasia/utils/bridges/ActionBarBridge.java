/*
 * Contract for the component that drives the screen's action bar. Title and subtitle take text or
 * a string resource, the icon takes a drawable or a drawable resource, and the bar can be hidden,
 * shown or given an up button.
 */
package com.valbelor.anastasia.utils.bridges;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface ActionBarBridge {
    void initActionBar();

    void setActionBarTitle(String title);

    void setActionBarTitle(@StringRes int title);

    void setActionBarIcon(@DrawableRes int icon);

    void setActionBarIcon(Drawable icon);

    void setActionBarSubtitle(@StringRes int subtitle);

    void setActionBarSubtitle(String subtitle);

    void hideActionBar();

    void showActionBar();

    void setActionBarUpButtonEnabled(boolean upButtonEnabled);
}
