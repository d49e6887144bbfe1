/*
 * Marks a method for the operation-log aspect; runtime retention lets the aspect read title and
 * action, which it joins as title-action.
 */
package com.ralvara.springbootbase.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志：模块标题与操作
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LogAnnotation {
    String title() default "";

    String action() default "";
}
