// Stand-in for xUtils (com.lidroid.xutils): marks a method (RadioGroup, int) that ViewUtils.inject binds as the
// OnCheckedChangeListener of the RadioGroups with the given ids.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {
    int[] value();
}
