// Stand-in for the PlaceHolderView library's LoadMoreCallbackBinder, which no registry serves:
// the callback a binder gets when its list wants more items.
package com.mindorks.placeholderview;

public interface LoadMoreCallbackBinder<T> {
    void bindLoadMore(T resolver);
}
