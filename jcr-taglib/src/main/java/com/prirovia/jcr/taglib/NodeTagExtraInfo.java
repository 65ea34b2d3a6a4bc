/*
 * Declares to the JSP compiler one nested SimpleNode variable for NodeTag. It is named by nodeVar
 * or, when that is null or empty, by javax_jcr_Node_CURRENT, the same fallback NodeTag applies at
 * runtime.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.commons.lang.StringUtils;
import com.prirovia.jcr.SimpleNode;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class NodeTagExtraInfo extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(final TagData data) {
		final String nodeVarValue = data.getAttributeString("nodeVar");
		String varName = null;
		if (StringUtils.isNullOrEmpty(nodeVarValue)) {
			varName = "javax_jcr_Node_CURRENT";
		} else {
			varName = nodeVarValue;
		}
		return new VariableInfo[] {
			new VariableInfo(varName, SimpleNode.class.getName(), false, VariableInfo.NESTED)
		};
	}
}
