/*
 * Runtime-retained, field-only annotation carrying one required string name, which reflection can
 * read while the app runs.
 */
package com.norbetro.mallshop.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
/**
 *  请求接口，实体类上添加注解，接口中传递的变量名，不一定与代码中的变量名一致
 */
public @interface ParamName {
    String value();
}
