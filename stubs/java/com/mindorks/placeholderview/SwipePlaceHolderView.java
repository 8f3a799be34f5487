// Stand-in for the PlaceHolderView library's SwipePlaceHolderView, which no registry serves: a
// stack of swipe cards. addView(card) binds the card through the app's `<CardClass>$SwipeViewBinder`
// (found by name); at most displayViewCount cards show, those behind the top one scaled and moved
// down as the SwipeDecor says. The top card follows a drag; dragged right past a threshold it is
// in the swipe-in state, left the swipe-out state (with the decor's message view), and released
// there it leaves the stack. Taps go through to the card's own click listeners.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipePlaceHolderView extends FrameLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_IN = 1;
    private static final int STATE_OUT = 2;

    private final List<Card> cards = new ArrayList<>();
    private final Builder builder = new Builder();
    private final int touchSlop;
    private int displayViewCount = 20;
    private SwipeDecor decor = new SwipeDecor();
    private Card head;
    private float startX, startY;
    private boolean dragging;
    private boolean leaving;
    private int swipeState = STATE_NONE;

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Adds the card at the back of the stack.
     */
    public void addView(Object resolver) {
        cards.add(new Card(resolver, findBinder(resolver)));
        showCards();
    }

    @SuppressWarnings("unchecked")
    private static SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> findBinder(Object resolver) {
        try {
            Class<?> binderClass = Class.forName(resolver.getClass().getName() + "$SwipeViewBinder",
                    true, resolver.getClass().getClassLoader());
            return (SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor>)
                    binderClass.getConstructor(resolver.getClass()).newInstance(resolver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No swipe binder for " + resolver.getClass().getName(), e);
        }
    }

    /**
     * Makes views for the cards that show, stacks them with the top card drawn last and tells a
     * new top card that it heads the stack.
     */
    private void showCards() {
        int count = Math.min(displayViewCount, cards.size());
        float density = getResources().getDisplayMetrics().density;
        removeAllViews();
        for (int i = count - 1; i >= 0; i--) {
            Card card = cards.get(i);
            if (card.frame == null)
                card.frame = inflateCard(card, i);
            float scale = 1 - i * decor.relativeScale;
            card.frame.setScaleX(scale);
            card.frame.setScaleY(scale);
            card.frame.setTranslationX(0);
            card.frame.setTranslationY(i * decor.paddingTop * density);
            super.addView(card.frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        Card top = cards.isEmpty() ? null : cards.get(0);
        if (top != null && top != head)
            top.binder.bindSwipeHead(top.resolver);
        head = top;
    }

    private FrameView inflateCard(Card card, int position) {
        FrameView frame = new FrameView(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(card.binder.layoutId, frame, true);
        if (decor.swipeInMsgLayoutId != 0)
            frame.swipeInMsgView = addMessageView(inflater, frame, decor.swipeInMsgLayoutId);
        if (decor.swipeOutMsgLayoutId != 0)
            frame.swipeOutMsgView = addMessageView(inflater, frame, decor.swipeOutMsgLayoutId);
        card.binder.bindSwipeView(frame);
        card.binder.bindView(frame, position);
        return frame;
    }

    private static View addMessageView(LayoutInflater inflater, FrameView frame, int layoutId) {
        View view = inflater.inflate(layoutId, frame, false);
        view.setVisibility(View.GONE);
        frame.addView(view);
        return view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            drag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragging = false;
                return !cards.isEmpty();
            case MotionEvent.ACTION_MOVE:
                drag(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    release();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void drag(MotionEvent ev) {
        if (cards.isEmpty() || leaving)
            return;
        float dx = ev.getX() - startX;
        float dy = ev.getY() - startY;
        if (!dragging && Math.hypot(dx, dy) <= touchSlop)
            return;
        dragging = true;
        Card top = cards.get(0);
        // In this stub the top card only moves with the finger. In the library, the card also
        // turns while it is dragged, by the rotation angle its SwipeDecor sets.
        top.frame.setTranslationX(dx);
        top.frame.setTranslationY(dy);

        int state = dx > threshold() ? STATE_IN : dx < -threshold() ? STATE_OUT : STATE_NONE;
        if (state == swipeState)
            return;
        swipeState = state;
        showMessage(top.frame.swipeInMsgView, state == STATE_IN);
        showMessage(top.frame.swipeOutMsgView, state == STATE_OUT);
        if (state == STATE_IN)
            top.binder.bindSwipeInState();
        else if (state == STATE_OUT)
            top.binder.bindSwipeOutState();
        else
            top.binder.bindSwipeCancelState();
    }

    private float threshold() {
        // In this stub the threshold is fixed at a third of the width, or the touch slop if that
        // is larger. The library's Builder instead sets the swipe distance through its width and
        // height distance factors.
        return Math.max(getWidth() / 3f, touchSlop);
    }

    private static void showMessage(View view, boolean show) {
        if (view != null)
            view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Past the threshold the top card slides out of sight and leaves the stack; otherwise it
     * slides back into place.
     */
    private void release() {
        final Card top = cards.get(0);
        final int state = swipeState;
        swipeState = STATE_NONE;
        if (state == STATE_NONE) {
            top.frame.animate().translationX(0).translationY(0).setDuration(150).start();
            return;
        }
        leaving = true;
        float away = (state == STATE_IN ? 1.5f : -1.5f) * getWidth();
        top.frame.animate().translationX(away).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                leaving = false;
                cards.remove(top);
                top.frame = null;
                if (state == STATE_IN)
                    top.binder.bindSwipeIn(top.resolver);
                else
                    top.binder.bindSwipeOut(top.resolver);
                showCards();
            }
        }).start();
    }

    public class Builder {

        public Builder setDisplayViewCount(int count) {
            displayViewCount = count;
            showCards();
            return this;
        }

        public Builder setSwipeDecor(SwipeDecor swipeDecor) {
            decor = swipeDecor;
            return this;
        }
    }

    /**
     * The view of one card: its layout, with the decor's message views over it.
     */
    public static class FrameView extends FrameLayout {

        View swipeInMsgView;
        View swipeOutMsgView;

        public FrameView(Context context) {
            super(context);
        }
    }

    public static class SwipeOption {
    }

    private static class Card {
        final Object resolver;
        final SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> binder;
        FrameView frame;

        Card(Object resolver, SwipeViewBinder<Object, FrameView, SwipeOption, SwipeDecor> binder) {
            this.resolver = resolver;
            this.binder = binder;
        }
    }
}
