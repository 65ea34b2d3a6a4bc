package com.prirovia.jsp.tagext.annotations;

import com.prirovia.jsp.tagext.BodyContent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class level annotation that identifies a class as being a Jsp Tag.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JspTag {
    
    /** 
     * Explicit name to give to the Jsp Tag. If this value is not set, then a default name derived from the
     * class name is used.
     */
    String name() default "";
    
    /**
     * Specify if this Jsp Tag allows dynamic attributes?
     */
    boolean dynamicAttributes() default false;
    
    /**
     * Specify the content value for the Jsp Tag that will be placed in the tags <bodyContent> element. The allowable
     * values are defined in the BodyContent enum.
     */
    BodyContent bodyContent() default BodyContent.EMPTY;
    
    /**
     * A small example of how to specify the JspTag in a jsp.
     */
    String example() default "";
    
    /**
     * Qualified name of the TagExtraInfo class associated with the Jsp Tag. This is needed if your TagExtraInfo
     * class name is not the Tag class name with "ExtraInfo" appended to it.
     */
    String teiClass() default "";
    
}
