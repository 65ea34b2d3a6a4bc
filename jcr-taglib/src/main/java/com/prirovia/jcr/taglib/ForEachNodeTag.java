/*
 * Renders a scriptless body once for each node from a NodeIterator. Each node, as collected by
 * NodeUtils.asList, is bound to a page attribute named by nodeVar or javax_jcr_Node_CURRENT.
 * Before looping, the tag remembers what javax_jcr_Node_CURRENT holds, and afterwards it puts that
 * value back or removes it, so a loop nested inside NodeTag or another loop leaves the outer
 * current node as it was. ForEachNodeTagExtraInfo declares the same default name. Unlike the other
 * loop tags, this one extends SimpleTagSupport directly, without the session support.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.commons.lang.StringUtils;
import com.prirovia.jcr.NodeUtils;
import com.prirovia.jcr.SimpleNode;
import com.prirovia.jsp.tagext.BodyContent;
import com.prirovia.jsp.tagext.annotations.JspTag;
import com.prirovia.jsp.tagext.annotations.JspTagAttribute;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JspTag(bodyContent=BodyContent.SCRIPTLESS)
public class ForEachNodeTag extends SimpleTagSupport {
	private static final Logger LOG = LoggerFactory.getLogger(ForEachNodeTag.class);

	/**
	 * A NodeIterator's collection of nodes. Attribute is optional.
	 */
	private NodeIterator nodeIterator;

	/**
	 * The name of the var that each node returned by the nodeIterator will be assigned to. Attribute is optional.
	 */
	private String nodeVar;

	/**
	 * Holds the javax_jcr_Node_CURRENT value found at the start of doTag.
	 * restorePreviousCurrentNode clears it again.
	 */
	private Node previousCurrentNode;

	public void doTag() throws JspException, IOException {
		LOG.trace("called");
		savePreviousCurrentNode();
		// The result is never null. A missing or already exhausted iterator gives an empty list,
		// so the body runs zero times.
		List<SimpleNode> nodes = determineNodes();
		final String attributeName = determineAttributeName();
		for (SimpleNode node : nodes) {
			getJspContext().setAttribute(attributeName, node);
			if (getJspBody() != null) {
				getJspBody().invoke(getJspContext().getOut());
			}
		}
		// The restore runs even when nodeVar names a different attribute, so
		// javax_jcr_Node_CURRENT is reset either way.
		restorePreviousCurrentNode();
	}

	public NodeIterator getNodeIterator() {
		return nodeIterator;
	}

	@JspTagAttribute(rtexprvalue=true)
	public void setNodeIterator(NodeIterator nodeIterator) {
		this.nodeIterator = nodeIterator;
	}

	public String getNodeVar() {
		return nodeVar;
	}

	@JspTagAttribute
	public void setNodeVar(String nodeVar) {
		this.nodeVar = nodeVar;
	}

	/**
	 * We don't want to overwrite a previous current node without restoring it when we're done.
	 */
	private void savePreviousCurrentNode() throws JspException {
		try {
			// findAttribute searches page, request, session and application scope in turn. A
			// non-Node value throws, gets logged, and leaves the field null, so the restore step
			// then removes the name.
			previousCurrentNode = (Node)getJspContext().findAttribute("javax_jcr_Node_CURRENT");
		} catch (final ClassCastException e) {
			LOG.error(e.getMessage(), e);
		}
	}

	/**
	 * A plain setAttribute writes page scope, so a node first found in another scope comes back at
	 * page scope. A plain removeAttribute clears the name from every scope.
	 */
	private void restorePreviousCurrentNode() {
		if (previousCurrentNode != null) {
			getJspContext().setAttribute("javax_jcr_Node_CURRENT", previousCurrentNode);
		} else {
			getJspContext().removeAttribute("javax_jcr_Node_CURRENT");
		}
		previousCurrentNode = null;
	}

	private List<SimpleNode> determineNodes() {
		List<SimpleNode> result = null;

		// The hasNext check means an iterator with nothing left never reaches NodeUtils.asList.
		if (nodeIterator != null && nodeIterator.hasNext()) {
			result = NodeUtils.asList(nodeIterator);
		}

		if (result == null) {
			result = Collections.emptyList();
		}

		return result;
	}

	private String determineAttributeName() {
		String result = null;

		// Null and empty nodeVar both fall back to the shared current-node name.
		if (StringUtils.isNullOrEmpty(nodeVar)) {
			result = "javax_jcr_Node_CURRENT";
		} else {
			result = nodeVar;
		}

		return result;
	}
}
