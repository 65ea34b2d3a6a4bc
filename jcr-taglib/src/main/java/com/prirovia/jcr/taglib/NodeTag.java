/*
 * Looks up the node at the required path through the resolved session and binds the SimpleNode
 * that NodeUtils.getNodeByPath returns. The page attribute is named by nodeVar or
 * javax_jcr_Node_CURRENT, which is where ForEachPropertyTag and NodeTitleTag look by default.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.commons.lang.StringUtils;
import com.prirovia.jcr.NodeUtils;
import com.prirovia.jcr.SimpleNode;
import com.prirovia.jsp.tagext.annotations.JspTag;
import com.prirovia.jsp.tagext.annotations.JspTagAttribute;

import java.io.IOException;

import javax.jcr.Session;
import javax.servlet.jsp.JspException;

@JspTag
public class NodeTag extends JcrSessionAwareSimpleTagSupport {
	/**
	 * The path to the target node. Attribute is required.
	 */
	private String path;

	/**
	 * The name of the var that the node will be assigned to.
	 */
	private String nodeVar;

	public void doTag() throws JspException, IOException {
		Session session = determineSession();
		SimpleNode node = NodeUtils.getNodeByPath(path, session);
		// When no node comes back, the attribute is left untouched, so a value from an earlier
		// lookup stays visible.
		if (node != null) {
			final String attributeName = determineAttributeName();
			getJspContext().setAttribute(attributeName, node);
		}
	}

	public String getPath() {
		return path;
	}

	@JspTagAttribute(required = true)
	public void setPath(String path) {
		this.path = path;
	}

	@JspTagAttribute
	public void setNodeVar(String nodeVar) {
		this.nodeVar = nodeVar;
	}

	private String determineAttributeName() {
		String result = null;

		// Null or empty nodeVar binds the shared current-node name, replacing whatever was there.
		if (StringUtils.isNullOrEmpty(nodeVar)) {
			result = "javax_jcr_Node_CURRENT";
		} else {
			result = nodeVar;
		}

		return result;
	}
}
