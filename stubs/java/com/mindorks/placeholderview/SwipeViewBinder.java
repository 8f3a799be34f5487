// Stand-in for the PlaceHolderView library's SwipeViewBinder, which no registry serves: the base
// of a card's `$SwipeViewBinder`, whose callbacks SwipePlaceHolderView calls while the card is
// dragged and after it leaves the stack.
package com.mindorks.placeholderview;

public abstract class SwipeViewBinder<T, F extends SwipePlaceHolderView.FrameView,
        P extends SwipePlaceHolderView.SwipeOption, Q extends SwipeDecor> extends ViewBinder<T, F> {

    public SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindSwipeView(F view);

    protected abstract void bindSwipeIn(T resolver);

    protected abstract void bindSwipeOut(T resolver);

    protected abstract void bindSwipeCancelState();

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOutState();

    protected abstract void bindSwipeHead(T resolver);
}
