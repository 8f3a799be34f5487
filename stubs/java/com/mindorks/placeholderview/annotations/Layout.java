// Stand-in for the PlaceHolderView library's @Layout annotation, which no registry serves: it
// names the layout of a card class; the card's binders carry the same layout id.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Layout {
    int value();
}
