/*
 * Binds a GirlsCard as an item in an expandable list. It fills the card's view fields from the
 * shared layout, sends both click targets to the card's profile handlers, and makes the root view
 * switch between expanded and collapsed. The expand, collapse, position and animation hooks do
 * nothing.
 */
package com.valbelor.anastasia.models;

import android.view.View;

import com.valbelor.anastasia.R;
import com.mindorks.placeholderview.ExpandableViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

/*****************************
 * Binder for Expandable View
 ****************************/
@Keep
public class GirlsCard$ExpandableViewBinder extends ExpandableViewBinder<GirlsCard, View> {

    public GirlsCard$ExpandableViewBinder(GirlsCard resolver) {
        super(resolver, R.layout.girls_card_view, false, false, false);
    }


    @Override
    protected void resolveView(GirlsCard resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
    }

    /**
     * Unlike the other GirlsCard binders, this unbind nulls nothing, so the card keeps its views,
     * profile, context and deck after it is unbound.
     */
    @Deprecated
    @Override
    protected void unbind() {
         }

    @Override
    protected void bindViewPosition(GirlsCard resolver, int position) {

    }


    /**
     * These are the same lookups the other binders make. An id that is missing from the inflated
     * view leaves its field null, which onResolved would then dereference.
     */
    @Override
    protected void bindViews(GirlsCard resolver, View view) {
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
        view.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolver.onMainLayoutViewClick();
            }
        });
    }

    @Override
    protected void bindLongClick(GirlsCard resolver, View view) {

    }



    @Deprecated
    @Override
    protected void bindAnimation(int oldValue, int newValue, View view) {
    }

    @Override
    protected void bindExpand(GirlsCard resolver) {

    }

    @Override
    protected void bindCollapse(GirlsCard resolver) {

    }

    @Override
    protected void bindParentPosition(int position) {

    }

    @Override
    protected void  bindChildPosition(int position) {

    }

    /**
     * The root listener works from the current state: an expanded item collapses and a collapsed
     * one expands. Under normal Android click dispatch, a click on profileView or card_view is
     * handled by that child's own listener from bindClick, so it does not toggle the item.
     */
    @Override
    protected void bindToggle(GirlsCard resolver, final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded())
                    collapse();
                else
                    expand();
            }
        });
    }


}
