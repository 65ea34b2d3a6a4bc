package com.prirovia.jsp.tagext.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method level annotation that identifies an attribute of a Jsp Tag. The method decorated with this annotation must 
 * be defined according to the JavaBean method specification, i.e. a setter that takes a single parameter and
 * returns a void.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JspTagAttribute {
    
    /**
     * Flag indicating if this attribute is required?
     */
    boolean required() default false;
    
    /**
     * Flag indicating if this attribute may accept a runtime value;
     * true means that it may accept a dynamic expression as the value. 
     */
    boolean rtexprvalue() default false;
    
}
