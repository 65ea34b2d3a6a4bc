package com.prirovia.jsp.tagext;

import com.prirovia.commons.lang.StringUtils;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Subclass the functionality of the javax.servlet.jsp.tagext.SimpleTagSupport
 * class and add some useful helper methods.
 */
public abstract class EnhancedSimpleTagSupport extends SimpleTagSupport {
    
    /**
     * Simple enumeration used to define the possible values used by the validateAttributeCombination method.
     */
    protected enum AttributeCombination {
        
        /**
         * Each constant is a rule over exactly two attribute values, where "set" means non-null.
         */
        AT_MOST_ONE,
        
        AT_LEAST_ONE,
        
        EXACTLY_ONE,
        
        ALL,
        
        ALL_OR_NONE
        
    }
    
    /**
     * Ensure that the specified required Object attribute value is not null, if it is, throw a JspException.
     * @param attributeName Name of the attribute for use in generated exception message.
     * @param attributeValue Attribute value to check.
     * @throws JspException if <code>attributeValue</code> is null.
     */
    protected void validateNotNullAttribute(final String attributeName, final Object attributeValue) throws JspException {
        
        // Only null is rejected; any non-null value, including an empty String, passes.
        if (attributeValue == null) {
            throw new JspException(String.format("attribute %s must have a non-null runtime value", attributeName));
        }
        
    }
    
    /**
     * Ensure that the specified required String attribute value is not null or empty, 
     * if it is, throw a JspException.
     * @param attributeName Name of the attribute for use in generated exception message.
     * @param attributeValue Attribute value to check.
     * @throws JspException if <code>attributeValue</code> is null or empty.
     */
    protected void validateNotNullOrEmptyAttribute(final String attributeName, final String attributeValue) throws JspException {

        if (StringUtils.isNullOrEmpty(attributeValue)) {
            throw new JspException(String.format("String attribute %s must have a non-null and non-empty runtime value", attributeName));
        }

    }
    
    /**
     * Validate that the specified attribute combination dependencies are met, if they aren't throw a JspException.
     * <br/><br/>Supported dependencies are:
     * <ul>
     * <li>AT_MOST_ONE -<br/> makes sure that <strong>no</strong> more than 1 attribute has a value specified.</li>
     * <li>AT_LEAST_ONE -<br/> makes sure that <strong>at least 1</strong> attribute has a value specified.</li>
     * <li>EXACTLY_ONE -<br/> makes sure that <strong>only 1</strong> attribute has a non-null value specified.</li>
     * <li>ALL -<br/> makes sure that <strong>all</strong> attributes have a non-null value specified.</li>
     * <li>ALL_OR_NONE -<br/> makes sure that <strong>if any one</strong> attribute has a non-null value specified, then all must have a non-null value specified.</li>
     * </ul>
     * @param attribute1name Name of the first attribute, used in the text of any generated exceptions.
     * @param attribute1value Value of the first attribute to check.
     * @param attribute2name Name of the second attribute, used in the text of any generated exceptions.
     * @param attribute2value Value of the second attribute to check.
     * @param combination Combination to use for checking values.
     * @throws JspException if the combination parameters are violated.
     */
    protected void validateAttributeCombination(final String attribute1name, final Object attribute1value, 
                                                final String attribute2name, final Object attribute2value, 
                                                final AttributeCombination combination) throws JspException {
        
        // The names are checked first so that every later exception message can name both
        // attributes.
        if (StringUtils.isNullOrEmpty(attribute1name)) {
            throw new JspException("attribute1name parameter cannot be null or empty");
        }
        
        if (StringUtils.isNullOrEmpty(attribute2name)) {
            throw new JspException("attribute2name parameter cannot be null or empty");
        }
        
        // Rejecting null here raises a JspException rather than the NullPointerException a switch
        // on a null enum would throw.
        if (combination == null) {
            throw new JspException("combination parameter cannot be null");
        }
        
        // Only null counts as unset, so an empty String counts as a runtime value for every
        // combination.
        boolean attribute1isNotNull = attribute1value != null;
        boolean attribute2isNotNull = attribute2value != null;

        switch (combination) {
            // Passes when neither attribute is set.
            case AT_MOST_ONE:

                if (attribute1isNotNull && attribute2isNotNull) {
                    throw new JspException(
                            String.format("only 1 of %s or %s attributes can have a runtime value set", attribute1name, attribute2name));
                }

                break;
            case AT_LEAST_ONE:

                if (!attribute1isNotNull && !attribute2isNotNull) {
                    throw new JspException(
                            String.format("at least 1 of %s or %s attributes must have a runtime value set", attribute1name, attribute2name));
                }

                break;
            // The two checks together pass only when exactly one is set; they are separate so the
            // message says which way the rule failed.
            case EXACTLY_ONE:

                if (!attribute1isNotNull && !attribute2isNotNull) {
                    throw new JspException(
                            String.format("one attribute out of %s or %s must have a runtime value set", attribute1name, attribute2name));
                }

                if (attribute1isNotNull && attribute2isNotNull) {

                    throw new JspException(
                            String.format("only one attribute of %s or %s can have a runtime value set", attribute1name, attribute2name));
                }

                break;
            // Fails if either value is null.
            case ALL:

                if (!(attribute1isNotNull && attribute2isNotNull)) {
                    throw new JspException(String.format("both attributes %s and %s must have runtime values set", attribute1name, attribute2name));
                }

                break;
            case ALL_OR_NONE:

                // XOR is true only when exactly one is set; both null or both set pass.
                if (attribute1isNotNull ^ attribute2isNotNull) {
                    throw new JspException(
                            String.format("if either %s or %s has a runtime value set, then the other must also have a runtime value set", attribute1name,
                                    attribute2name));
                }

                break;
            // None of the five constants reach this branch. A constant added to
            // AttributeCombination without a case here fails at runtime.
            default:
                throw new JspException(String.format("unknown AttributeCombination value - %s", combination.name()));
        }

    }
    
    protected JspWriter getJspWriter() {
        return getJspContext().getOut();
    }
    
    /**
     * The cast requires the tag to run in a servlet JSP page, or it throws ClassCastException.
     * getRequest, getResponse, getSession and getServletConfigInitParameter all go through it.
     */
    protected PageContext getPageContext() {
        return (PageContext)getJspContext();
    }
    
    protected ServletRequest getRequest() {
        return getPageContext().getRequest();
    }
    
    protected ServletResponse getResponse() {
        return getPageContext().getResponse();
    }
    
    protected HttpSession getSession() {
        return getPageContext().getSession();
    }
    
    /**
     * Init parameters are Strings, returned here as Object.
     */
    protected Object getServletConfigInitParameter(final String name) {
        return getPageContext().getServletConfig().getInitParameter(name);
    }
    
    /**
     * The default is used only when the parameter is absent. A parameter set to an empty String is
     * returned as it is.
     */
    protected Object getServletConfigInitParameter(final String name, final Object defaultValue) {
        
        Object result = getServletConfigInitParameter(name);
        
        if (result == null) {
            result = defaultValue;
        }
        
        return result;
        
    }
    
    /**
     * Uses page scope. Under the JSP API, a null value has the same effect as removing the
     * attribute.
     */
    protected void setAttribtue(final String name, final Object value) {
        getJspContext().setAttribute(name, value);
    }
    
    protected void setApplicationAttribute(final String name, final Object value) {
        getJspContext().setAttribute(name, value, PageContext.APPLICATION_SCOPE);
    }
    
    protected void setSessionAttribute(final String name, final Object value) {
        getJspContext().setAttribute(name, value, PageContext.SESSION_SCOPE);
    }
    
    protected void setRequestAttribute(final String name, final Object value) {
        getJspContext().setAttribute(name, value, PageContext.REQUEST_SCOPE);
    }
    
    protected void setPageAttribute(final String name, final Object value) {
        getJspContext().setAttribute(name, value, PageContext.PAGE_SCOPE);
    }
    
    protected Object getApplicationAttribute(final String name) {
        return getJspContext().getAttribute(name, PageContext.APPLICATION_SCOPE);
    }

    
    protected Object getSessionAttribute(final String name) {
        return getJspContext().getAttribute(name, PageContext.SESSION_SCOPE);
    }

    protected Object getRequestAttribute(final String name) {
        return getJspContext().getAttribute(name, PageContext.REQUEST_SCOPE);
    }

    protected Object getPageAttribute(final String name) {
        return getJspContext().getAttribute(name, PageContext.PAGE_SCOPE);
    }

    /**
     * The default is returned whenever the lookup yields null, which is the case when the
     * attribute is not set in that scope.
     */
    protected Object getApplicationAttribute(final String name, final Object defaultValue) {
        
        Object result = getApplicationAttribute(name);
        
        if (result == null) {
            result = defaultValue;
        }
        
        return result;
        
    }
    
    protected Object getSessionAttribute(final String name, final Object defaultValue) {
        
        Object result = getSessionAttribute(name);
        
        if (result == null) {
            result = defaultValue;
        }
        
        return result;
        
    }
    
    protected Object getRequestAttribute(final String name, final Object defaultValue) {
        
        Object result = getRequestAttribute(name);
        
        if (result == null) {
            result = defaultValue;
        }
        
        return result;
        
    }
    
    protected Object getPageAttribute(final String name, final Object defaultValue) {
        
        Object result = getPageAttribute(name);
        
        if (result == null) {
            result = defaultValue;
        }
        
        return result;
        
    }

    /**
     * Searches page, request, session and application scope in that order and returns the first
     * match.
     */
    protected Object findAttribute(final String name) {
        return getJspContext().findAttribute(name);
    }
    
    /**
     * The default is returned only when no scope holds the name.
     */
    protected Object findAttribute(final String name, final Object defaultValue) {
        
        Object result = findAttribute(name);
        
        if (result == null) {
            result = defaultValue;
        }
        
        return result;
        
    }
    
    /**
     * Removing a name that is not present does nothing.
     */
    protected void removeApplicationAttribute(final String name) {
        getJspContext().removeAttribute(name, PageContext.APPLICATION_SCOPE);
    }

    protected void removeSessionAttribute(final String name) {
        getJspContext().removeAttribute(name, PageContext.SESSION_SCOPE);
    }

    protected void removeRequestAttribute(final String name) {
        getJspContext().removeAttribute(name, PageContext.REQUEST_SCOPE);
    }
    
    protected void removePageAttribute(final String name) {
        getJspContext().removeAttribute(name, PageContext.PAGE_SCOPE);
    }
    
}
