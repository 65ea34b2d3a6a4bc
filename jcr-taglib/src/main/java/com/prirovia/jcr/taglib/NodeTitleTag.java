/*
 * Resolves a node from the node attribute or from the javax_jcr_Node_CURRENT attribute, wrapping a
 * plain Node in SimpleNode. It then stores the node's title in the page attribute named by var.
 * When no node is found, nothing is set or written.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.jcr.SimpleNode;
import com.prirovia.jsp.tagext.annotations.JspTag;
import com.prirovia.jsp.tagext.annotations.JspTagAttribute;

import java.io.IOException;

import javax.jcr.Node;
import javax.jcr.RepositoryException;
import javax.servlet.jsp.JspException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JspTag(name = "title")
public class NodeTitleTag extends JcrSessionAwareSimpleTagSupport {
	private static final Logger LOG = LoggerFactory.getLogger(NodeTitleTag.class);

	private Node node;
	private String var;

	public void doTag() throws JspException, IOException {
		// The check on var runs before any node lookup.
		validateNotNullOrEmptyAttribute("var", var);
		LOG.trace("called");
		SimpleNode targetNode = determineTargetNode();
		if (targetNode != null) {
			String title = targetNode.getTitle();
			LOG.debug("node title is: " + title);
			if (var != null) {
				getJspContext().setAttribute(var, title);
			} else {
				try {
					LOG.debug("writing path out: " + targetNode.getPath());
					getJspContext().getOut().print(targetNode.getPath());
				} catch (RepositoryException e) {
					throw new JspException(e);
				}
			}
		}
	}

	public Node getNode() {
		return node;
	}

	@JspTagAttribute(rtexprvalue=true)
	public void setNode(Node node) {
		this.node = node;
	}

	@JspTagAttribute
	public void setVar(String var) {
		this.var = var;
	}

	/**
	 * Resolves the node the same way ForEachPropertyTag.determineTargetNode does. An explicit node
	 * wins, a non-Node value under the current-node name is logged and treated as absent, and an
	 * existing SimpleNode is not wrapped again.
	 */
	private SimpleNode determineTargetNode() {
		SimpleNode result = null;
		Node targetNode = null;

		if (node != null) {
			LOG.debug("node was passed in via an attribute");
			targetNode = node;
		} else {
			try {
				targetNode = (Node)getJspContext().findAttribute("javax_jcr_Node_CURRENT");
				LOG.debug("node was found via current node attribute");
			} catch (ClassCastException e) {
				LOG.error(e.getMessage(), e);
			}
		}
		LOG.debug("target node was " + targetNode);

		if (targetNode != null) {
			if (targetNode instanceof SimpleNode) {
				result = (SimpleNode)targetNode;
			} else {
				result = new SimpleNode(targetNode);
			}
		}
		LOG.debug("result node was " + result);

		return result;
	}
}
