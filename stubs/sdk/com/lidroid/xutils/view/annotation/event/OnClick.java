// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves:
// @OnClick({ids}) marks a method (View) that ViewUtils.inject makes the click listener of those views.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
