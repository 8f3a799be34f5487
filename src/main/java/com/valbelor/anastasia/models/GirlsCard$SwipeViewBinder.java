/*
 * Binds a GirlsCard into a plain, non-directional swipe deck. The overrides fill the card's view
 * fields, attach two click listeners that open the profile screen, and pass completed swipes and
 * swipe states to the card. The card then shows or hides its main_layout and puts itself back into
 * the deck. bindViews has to run before resolveView, because onResolved reads those fields. unbind
 * releases the card's references and this binder's link to it.
 */
package com.valbelor.anastasia.models;

import android.view.View;

import com.valbelor.anastasia.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

/*****************************
 * Binder for Swipe View
 ****************************/
@Keep
public class GirlsCard$SwipeViewBinder extends SwipeViewBinder<GirlsCard, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public GirlsCard$SwipeViewBinder(GirlsCard resolver) {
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

        // The card's references are released only when a card is attached and the binder is
        // nullable; otherwise nothing is cleared.
        if (resolver != null && nullable) {
            resolver.profileImageView = null;
            resolver.nameAgeTxt = null;
            resolver.locationNameTxt = null;
            resolver.main_layout = null;
            resolver.card_view = null;
            resolver.mProfile = null;
            resolver.mContext = null;
            resolver.mSwipeView = null;
            // The binder's own link to the card and its animation link are dropped after the
            // card's fields are cleared.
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
        // A lookup that finds no matching id leaves null in that field, and the card's display and
        // swipe handlers would fail on it.
        resolver.profileImageView = view.findViewById(R.id.profileImageView);
        resolver.nameAgeTxt = view.findViewById(R.id.nameAgeTxt);
        resolver.locationNameTxt = view.findViewById(R.id.locationNameTxt);
        resolver.main_layout = view.findViewById(R.id.main_layout);
        resolver.card_view = view.findViewById(R.id.card_view);
    }

    @Override
    protected void bindClick(final GirlsCard resolver, SwipePlaceHolderView.FrameView view) {
        view.findViewById(R.id.profileView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolver.onProfileViewClick();
            }
        });

        // card_view is both stored as a field and used as a click target. Its listener and the
        // profileView listener lead to the same profile screen.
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
        // The card adds itself back to the deck and hides main_layout; onSwipedOut does the same
        // for the other direction.
        resolver.onSwipeIn();
    }

    @Override
    protected void bindSwipeOut(GirlsCard resolver) {
        resolver.onSwipedOut();
    }

    @Override
    protected void bindSwipeCancelState() {
        // This callback has no card parameter, so the card is taken from the binder. Cancel hides
        // main_layout, and the in and out states show it.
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
     * Left empty, so the card that reaches the head of the deck gets no separate callback.
     */
    @Override
    protected void bindSwipeHead(GirlsCard resolver) {
    }

}
