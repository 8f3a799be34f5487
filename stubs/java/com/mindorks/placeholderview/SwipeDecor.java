// Stand-in for the PlaceHolderView library's SwipeDecor, which no registry serves: how
// SwipePlaceHolderView draws its stack (offset and scale of the cards behind the top one) and the
// message layouts it shows on a card dragged past the swipe threshold.
package com.mindorks.placeholderview;

public class SwipeDecor {

    int paddingTop;
    float relativeScale;
    int swipeInMsgLayoutId;
    int swipeOutMsgLayoutId;

    /**
     * Each card behind the top one is moved down by this many dp more than the one before it.
     */
    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    /**
     * Each card behind the top one is drawn this fraction smaller than the one before it.
     */
    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int swipeInMsgLayoutId) {
        this.swipeInMsgLayoutId = swipeInMsgLayoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int swipeOutMsgLayoutId) {
        this.swipeOutMsgLayoutId = swipeOutMsgLayoutId;
        return this;
    }
}
