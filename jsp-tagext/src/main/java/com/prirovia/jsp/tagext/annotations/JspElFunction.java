package com.prirovia.jsp.tagext.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method level annotation that identifies a JSP EL function.<br/><br/>
 * JSP EL functions can be used in an EL expression, e.g. $ {foo:myFunction(someWidget)}. To create a JSP EL 
 * function, you must:
 * <ol>
 * <li>Create a class that has one or more public static methods.</li>
 * <li>For each public static method that you want to be available for use in a JSP via an EL expression, add a
 * JspElFunction annotation. For example:<br/><br/>
 * <pre><code>public static @JspElFunction(name="foo") doSomething(Object widget) { ... }</code></pre></li>
 * </ol>
 * The <code>name</code> attribute specifies the name by which the function method will be known in a JSP.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JspElFunction {
    
    /**
     * Name attribute for an EL function. If this is omitted, the name by which the method will be known in 
     * a JSP will be the name of the method.
     */
    String name() default "";
    
    /**
     * Description of the EL function.
     */
    String description() default "";
    
}
