// Stand-in for the KComponent router library (not served): marks a routed page (host + path).
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface RouterAnno {
    String host() default "";

    String path() default "";

    String regex() default "";

    String desc() default "";

    String[] interceptorNames() default {};
}
