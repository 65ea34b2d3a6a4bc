package com.prirovia.jsp.tagext;

/**
 * Enum representing the values for a <jsp:bodyContent> element in a .tld
 * configuration file.
 */
public enum BodyContent {
    /**
     * EMPTY is the default bodyContent of the JspTag annotation.
     */
    TAG_DEPENDENT,
    
    JSP,
    
    EMPTY,
    
    SCRIPTLESS
}
