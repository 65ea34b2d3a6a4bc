package com.prirovia.jsp.tagext;

/**
 * Enum representing the values for a <jsp:variable><scope> element in a .tld
 * configuration file.
 */
public enum VariableScope {
    /**
     * NESTED is the default scope of the JspTagVariable annotation.
     */
    NESTED,
    
    AT_BEGIN,
    
    AT_END
}
