/*
 * Connects a GirlsCard to a directional swipe deck. It names the shared card layout, copies the
 * inflated child views into the card's package-private fields, and forwards clicks, completed
 * swipes and swipe states to the card's handler methods. The card's onResolved reads the fields
 * that bindViews fills, so views must be bound before the card is resolved. unbind cuts the card
 * off from its views, profile, context and deck, and drops the card from this binder.
 */
package com.valbelor.anastasia.models;

import android.view.View;

import com.valbelor.anastasia.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Keep;

/*****************************
 * Binder for Directional View
 ****************************/
@Keep
public class GirlsCard$DirectionalViewBinder extends SwipeDirectionalViewBinder<GirlsCard, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    public GirlsCard$DirectionalViewBinder(GirlsCard resolver) {
        super(resolver, R.layout.girls_card_view, false);
    }


    @Override
    protected void resolveView(GirlsCard resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
    }

    @Override
    protected void unbind() {
        GirlsCard resolver = this.getResolver();

        boolean nullable = this.isNullable();

        // Clearing happens only when a card is still attached and the binder reports itself
        // nullable; in every other case the card keeps its view, profile, context and deck
        // references.
        if (resolver != null && nullable) {
            resolver.profileImageView = null;
            resolver.nameAgeTxt = null;
            resolver.locationNameTxt = null;
            resolver.main_layout = null;
            resolver.card_view = null;
            resolver.mProfile = null;
            resolver.mContext = null;
            resolver.mSwipeView = null;
            this.setResolver(null);
            this.setAnimationResolver(null);
        }

    }

    @Override
    protected void bindViewPosition(GirlsCard resolver, int position) {

    }


    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindViews(GirlsCard resolver, SwipePlaceHolderView.FrameView view) {
        // findViewById returns null for an id that is not in the inflated frame, and onResolved or
        // the swipe handlers would then dereference that null field.
        resolver.profileImageView = view.findViewById(R.id.profileImageView);
        resolver.nameAgeTxt = view.findViewById(R.id.nameAgeTxt);
        resolver.locationNameTxt = view.findViewById(R.id.locationNameTxt);
        resolver.main_layout = view.findViewById(R.id.main_layout);
        resolver.card_view = view.findViewById(R.id.card_view);
    }

    @Override
    protected void bindClick(final GirlsCard resolver, SwipePlaceHolderView.FrameView view) {
        // Two separate targets, profileView and card_view, get listeners, but both lead to
        // GirlsCard methods that open the same profile screen with the same arguments.
        view.findViewById(R.id.profileView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolver.onProfileViewClick();
            }
        });

        view.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolver.onMainLayoutViewClick();
            }
        });
    }

    @Override
    protected void bindLongClick(GirlsCard resolver, SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindSwipeIn(GirlsCard resolver) {
        // Each completed swipe, in or out, makes the card add itself back into the deck, so a
        // swiped card is put back rather than used up.
        resolver.onSwipeIn();
    }

    @Override
    protected void bindSwipeOut(GirlsCard resolver) {
        resolver.onSwipedOut();
    }

    @Override
    protected void bindSwipeCancelState() {
        // The state callbacks get no card argument, so the card is read back from the binder.
        // Cancel hides main_layout, while the in and out states show it.
        GirlsCard resolver = this.getResolver();
        resolver.onSwipeCancelState();
    }

    @Override
    protected void bindSwipeInState() {
        GirlsCard resolver = this.getResolver();
        resolver.onSwipeInState();
    }

    @Override
    protected void bindSwipeOutState() {
        GirlsCard resolver = this.getResolver();
        resolver.onSwipeOutState();
    }


    /**
     * The swipe head, direction and touch hooks are empty, so direction and raw touch coordinates
     * never reach the card.
     */
    @Override
    protected void bindSwipeHead(GirlsCard resolver) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    }

}
