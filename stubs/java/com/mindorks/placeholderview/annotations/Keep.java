// Stand-in for the PlaceHolderView library's @Keep annotation, which no registry serves: it only
// marks the app's binder classes, which SwipePlaceHolderView finds by name.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Keep {
}
