package com.prirovia.jsp.tagext.annotations;

import com.prirovia.jsp.tagext.VariableScope;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method and field level annotation that identifies a Scripting Variable of a Jsp Tag.
 * For example:<br/><br/>
 * <pre><code>public @JspTagVariable(variableClass=Foo.class, scope=VariableScope.AT_END) getCurrentFoo() { ... }</code></pre>
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD, ElementType.METHOD})
public @interface JspTagVariable {
    
    /**
     * The Java class of the scripting variable.
     */
    Class<?> variableClass() default String.class;
    
    /**
     * The scope of the scripting variable.
     */
    VariableScope scope() default VariableScope.NESTED;
    
    /**
     * Flag indicating if the scripting variable should be declared.
     */
    boolean declare() default false;
    
}
