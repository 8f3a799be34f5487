// Stand-in for the PlaceHolderView library's SwipeDirectionalView, which no registry serves: only
// its option type is named by the app (GirlsCard$DirectionalViewBinder's type arguments).
package com.mindorks.placeholderview;

public final class SwipeDirectionalView {

    private SwipeDirectionalView() {
    }

    public static class SwipeDirectionalOption extends SwipePlaceHolderView.SwipeOption {
    }
}
