/*
 * Tells the JSP compiler that the namespace loop tag exposes one nested variable of type
 * Namespace, visible only inside the body. It is named by namespaceVar, or by
 * javax_jcr_Namespace_CURRENT when that is null or empty.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.commons.lang.StringUtils;
import com.prirovia.jcr.Namespace;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class ForEachNamespaceTagExtraInfo extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(final TagData data) {
		final String namespaceVar = data.getAttributeString("namespaceVar");
		String varName = null;
		if (StringUtils.isNullOrEmpty(namespaceVar)) {
			varName = "javax_jcr_Namespace_CURRENT";
		} else {
			varName = namespaceVar;
		}
		return new VariableInfo[] {
			new VariableInfo(varName, Namespace.class.getName(), false, VariableInfo.NESTED)
		};
	}
}
