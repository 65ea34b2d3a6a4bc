/*
 * Declares to the JSP compiler a single nested SimpleNode variable for the node loop tag. It is
 * named by nodeVar, or by javax_jcr_Node_CURRENT when that is absent or empty, and this default
 * must stay equal to ForEachNodeTag's runtime fallback.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.commons.lang.StringUtils;
import com.prirovia.jcr.SimpleNode;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class ForEachNodeTagExtraInfo extends TagExtraInfo {
	@Override
	public VariableInfo[] getVariableInfo(final TagData data) {
		final VariableInfo[] result = new VariableInfo[1];
		final String nodeVarValue = data.getAttributeString("nodeVar");
		if (!StringUtils.isNullOrEmpty(nodeVarValue)) {
			result[0] = new VariableInfo(nodeVarValue, SimpleNode.class.getName(), false, VariableInfo.NESTED);
		} else {
			result[0] = new VariableInfo("javax_jcr_Node_CURRENT", SimpleNode.class.getName(), false,
					VariableInfo.NESTED);
		}
		return result;
	}
}
