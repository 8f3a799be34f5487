/*
 * Binds a GirlsCard as an ordinary, non-swipe view. It fills the card's view fields from the
 * shared layout, calls onResolved to load the image and texts, and routes both click targets to
 * the profile screen. The load-more binder extends it and changes none of this. unbind releases
 * the card's references only when the binder is nullable.
 */
package com.valbelor.anastasia.models;

import android.view.View;

import com.valbelor.anastasia.R;
import com.mindorks.placeholderview.ViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

/*****************************
 * Binder for simple View
 ****************************/
@Keep
public class GirlsCard$ViewBinder extends ViewBinder<GirlsCard, View> {

    public GirlsCard$ViewBinder(GirlsCard resolver) {
        // Uses the same girls_card_view layout as the card's @Layout annotation.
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

        // The guard keeps unbind a no-op when no card is attached or the binder is not nullable.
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
    protected void bindViews(GirlsCard resolver, View view) {
        // onResolved depends on these fields, so a layout id that is missing here would surface as
        // a null dereference when the card is resolved.
        resolver.profileImageView = view.findViewById(R.id.profileImageView);
        resolver.nameAgeTxt = view.findViewById(R.id.nameAgeTxt);
        resolver.locationNameTxt = view.findViewById(R.id.locationNameTxt);
        resolver.main_layout = view.findViewById(R.id.main_layout);
        resolver.card_view = view.findViewById(R.id.card_view);
    }

    @Override
    protected void bindClick(final GirlsCard resolver, View view) {
        view.findViewById(R.id.profileView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolver.onProfileViewClick();
            }
        });
        // Both listeners call card methods that do the same thing, opening the profile screen for
        // this card's profile.
        view.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolver.onMainLayoutViewClick();
            }
        });
    }

    /**
     * No long-click handling is attached, so long presses on the card do nothing.
     */
    @Override
    protected void bindLongClick(GirlsCard resolver, View view) {

    }


}
