// Stand-in for the PlaceHolderView library's ExpandableViewBinder, which no registry serves: a
// binder with an expanded/collapsed state (GirlsCard$ExpandableViewBinder extends it and toggles
// it with expand, collapse and isExpanded).
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {

    private boolean expanded;

    /**
     * expanded is the starting state; parent (whether the item heads a group) is not used by this
     * stand-in.
     */
    public ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean expanded, boolean parent) {
        super(resolver, layoutId, nullable);
        this.expanded = expanded;
    }

    protected boolean isExpanded() {
        return expanded;
    }

    protected void expand() {
        expanded = true;
        bindExpand(getResolver());
    }

    protected void collapse() {
        expanded = false;
        bindCollapse(getResolver());
    }

    protected abstract void bindAnimation(int oldValue, int newValue, V view);

    protected abstract void bindExpand(T resolver);

    protected abstract void bindCollapse(T resolver);

    protected abstract void bindParentPosition(int position);

    protected abstract void bindChildPosition(int position);

    protected abstract void bindToggle(T resolver, V view);
}
