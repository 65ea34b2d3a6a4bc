/*
 * Runs a scriptless body once for each property of a JCR node, setting two page attributes per
 * pass: the property name under propertyNameVar and its Value under propertyValueVar. The node
 * comes from the node attribute. Failing that, it comes from the javax_jcr_Node_CURRENT attribute
 * that NodeTag or ForEachNodeTag leave behind. A plain Node is wrapped in SimpleNode so that
 * getAllProperties is available, and when no node is found nothing is rendered.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.jcr.SimpleNode;
import com.prirovia.jsp.tagext.BodyContent;
import com.prirovia.jsp.tagext.annotations.JspTag;
import com.prirovia.jsp.tagext.annotations.JspTagAttribute;
import com.prirovia.jsp.tagext.annotations.JspTagVariable;

import java.io.IOException;

import javax.jcr.Node;
import javax.jcr.Property;
import javax.jcr.RepositoryException;
import javax.jcr.Value;
import javax.servlet.jsp.JspException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JspTag(bodyContent=BodyContent.SCRIPTLESS)
public class ForEachPropertyTag extends JcrSessionAwareSimpleTagSupport {
	private static final Logger LOG = LoggerFactory.getLogger(ForEachPropertyTag.class);

	/**
	 * The node to iterate over the properties of.
	 */
	private Node node;

	/**
	 * The name of the variable the property name will be assigned to.
	 */
	private String propertyNameVar;

	/**
	 * The name of the variable the property value will be assigned to.
	 */
	private String propertyValueVar;

	public void doTag() throws JspException, IOException {
		LOG.trace("called");
		SimpleNode targetNode = determineTargetNode();
		if (targetNode != null) {
			for (Property property : targetNode.getAllProperties()) {
				try {
					getJspContext().setAttribute(propertyNameVar, property.getName());
					// For a multi-valued property, getValue throws a ValueFormatException. By then
					// the name attribute is already set, but the body is skipped for that
					// property.
					getJspContext().setAttribute(propertyValueVar, property.getValue());
					if (getJspBody() != null) {
						getJspBody().invoke(getJspContext().getOut());
					}
				} catch (RepositoryException e) {
					// A failure on one property is logged and the loop goes on with the next,
					// unlike the namespace tag, which aborts.
					LOG.error(e.getMessage(), e);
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

	public String getPropertyNameVar() {
		return propertyNameVar;
	}

	@JspTagVariable
	@JspTagAttribute(required=true)
	public void setPropertyNameVar(String propertyNameVar) {
		this.propertyNameVar = propertyNameVar;
	}

	public String getPropertyValueVar() {
		return propertyValueVar;
	}

	@JspTagVariable(variableClass=Value.class)
	@JspTagAttribute(required=true)
	public void setPropertyValueVar(String propertyValueVar) {
		this.propertyValueVar = propertyValueVar;
	}

	private SimpleNode determineTargetNode() {
		SimpleNode result = null;
		Node targetNode = null;

		if (node != null) {
			LOG.debug("node was passed in via an attribute");
			targetNode = node;
		} else {
			try {
				// A value of another type under this name is logged below and treated as no node
				// at all.
				targetNode = (Node)getJspContext().findAttribute("javax_jcr_Node_CURRENT");
				LOG.debug("node was found via current node attribute");
			} catch (ClassCastException e) {
				LOG.error(e.getMessage(), e);
			}
		}
		LOG.debug("target node was " + targetNode);

		if (targetNode != null) {
			// A node that is already a SimpleNode is used as is rather than wrapped a second time.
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
