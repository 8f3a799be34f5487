// Stand-in for the PlaceHolderView library's ViewBinder, which no registry serves: the base of a
// card's generated binder. It keeps the card (resolver), the card's layout and whether unbind may
// clear the card; the view that hosts the card calls the bind methods below.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ViewBinder<T, V extends View> {

    final int layoutId;
    private final boolean nullable;
    private T resolver;
    private Object animationResolver;

    public ViewBinder(T resolver, int layoutId, boolean nullable) {
        this.resolver = resolver;
        this.layoutId = layoutId;
        this.nullable = nullable;
    }

    protected T getResolver() {
        return resolver;
    }

    protected void setResolver(T resolver) {
        this.resolver = resolver;
    }

    protected boolean isNullable() {
        return nullable;
    }

    protected void setAnimationResolver(Object animationResolver) {
        this.animationResolver = animationResolver;
    }

    /**
     * Views first, then the listeners, then the card fills its views.
     */
    void bindView(V view, int position) {
        bindViews(resolver, view);
        bindViewPosition(resolver, position);
        bindClick(resolver, view);
        bindLongClick(resolver, view);
        resolveView(resolver);
    }

    protected abstract void resolveView(T resolver);

    protected abstract void recycleView();

    protected abstract void unbind();

    protected abstract void bindViewPosition(T resolver, int position);

    protected abstract void bindViews(T resolver, V view);

    protected abstract void bindClick(T resolver, V view);

    protected abstract void bindLongClick(T resolver, V view);
}
