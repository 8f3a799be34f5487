/*
 * Adds the load-more callback to the simple card binder. The inherited binding does all the work,
 * and bindLoadMore is empty, so a load-more signal changes nothing.
 */
package com.valbelor.anastasia.models;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;
import com.mindorks.placeholderview.annotations.Keep;

/*****************************
 * Binder for LoadMore View
 ****************************/
@Keep
public class GirlsCard$LoadMoreViewBinder extends GirlsCard$ViewBinder implements LoadMoreCallbackBinder<GirlsCard> {

    public GirlsCard$LoadMoreViewBinder(GirlsCard resolver) {
        super(resolver);
    }


    @Override
    public void bindLoadMore(GirlsCard resolver) {

    }
}
