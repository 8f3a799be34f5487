// Stand-in for the PlaceHolderView library's SwipeDirection, which no registry serves: the
// direction handed to a directional binder's callbacks.
package com.mindorks.placeholderview;

public enum SwipeDirection {
    LEFT, RIGHT
}
