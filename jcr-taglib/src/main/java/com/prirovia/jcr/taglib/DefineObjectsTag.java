/*
 * Declares a JSP tag that adds nothing to the session-aware base class it extends.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.jsp.tagext.annotations.JspTag;

@JspTag
public class DefineObjectsTag extends JcrSessionAwareSimpleTagSupport {

}
