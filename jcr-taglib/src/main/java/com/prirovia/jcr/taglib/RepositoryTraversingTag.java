/*
 * Renders JSP fragments while walking a JCR node tree depth-first. doTag picks the start node,
 * which is either the startNode attribute or the javax_jcr_Node_CURRENT attribute found in any
 * scope. It wraps that node as a SimpleNode and hands it an anonymous TraversingItemVisitor. On
 * entering and leaving each node and property, the visitor stores the item and its level as page
 * attributes and then invokes the matching optional fragment, so fragments read the current item
 * through those attributes. Repository errors and fragment failures both surface from doTag as
 * JspException.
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
import javax.jcr.util.TraversingItemVisitor;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.JspFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A traversing node visitor. Works similar to the JCR TraversingItemVisitor.
 */
@JspTag(name = "traverse", bodyContent = BodyContent.SCRIPTLESS)
public class RepositoryTraversingTag extends JcrSessionAwareSimpleTagSupport {
    
    /**
     * The visitor and determineTargetNode share this name. Because doTag reads it when no
     * startNode is given, a traverse tag nested inside a fragment starts from the node the outer
     * tag is visiting.
     */
    @JspTagVariable(variableClass = SimpleNode.class)
    private static final String CURRENT_NODE_VARIABLE = "javax_jcr_Node_CURRENT";
    @JspTagVariable(variableClass = Property.class)
    private static final String CURRENT_PROPERTY_VARIABLE = "javax_jcr_Property_CURRENT";
    /**
     * Depth of the current item below the start node: the start node is at level 0, and its own
     * properties and child nodes are at level 1.
     */
    @JspTagVariable(variableClass = Integer.class)
    private static final String CURRENT_LEVEL_VARIABLE = "level";
    
    private static final Logger LOG = LoggerFactory.getLogger(RepositoryTraversingTag.class);
    
    /**
     * Each fragment is optional and runs once per matching event; when one is null, that event
     * still updates the attributes but renders nothing.
     */
    private JspFragment endNodeFragment;
    private JspFragment endPropertyFragment;
    private Node startNode;
    private JspFragment startNodeFragment;
    private JspFragment startPropertyFragment;
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.SimpleTag#doTag()
     */
    @Override
    public void doTag() throws JspException, IOException {
        // The no-argument constructor makes the visitor traverse depth-first with no level limit,
        // so for each node it calls entering, then visits the node's properties and child nodes,
        // then calls leaving.
        TraversingItemVisitor visitor = new TraversingItemVisitor() {
            
            @Override
            protected void entering(final Property property, int level) throws RepositoryException {
                // Set in page scope before the fragment runs so the fragment sees this property;
                // the value is never cleared and stays until a later event overwrites it.
                getJspContext().setAttribute(CURRENT_PROPERTY_VARIABLE, property);
                getJspContext().setAttribute(CURRENT_LEVEL_VARIABLE, level);
                
                try {
                    // A fragment that is not set is skipped. A null writer sends fragment output to
                    // the page's current JspWriter.
                    // JspException and IOException are wrapped because visitor callbacks may only
                    // throw RepositoryException. doTag unwraps them back into a JspException.
                    if (getStartPropertyFragment() != null) {
                        getStartPropertyFragment().invoke(null);
                    }
                } catch (JspException e) {
                    throw new RepositoryException(e);
                } catch (IOException e) {
                    throw new RepositoryException(e);
                }
            }
            
            @Override
            protected void entering(Node node, int level) throws RepositoryException {
                // Unlike the property callbacks, this overwrites the attribute that
                // determineTargetNode consults, so a traverse tag nested in the start-node
                // fragment begins at this node.
                getJspContext().setAttribute(CURRENT_NODE_VARIABLE, node);
                getJspContext().setAttribute(CURRENT_LEVEL_VARIABLE, level);
                
                try {
                    if (getStartNodeFragment() != null) {
                        getStartNodeFragment().invoke(null);
                    }
                } catch (JspException e) {
                    throw new RepositoryException(e);
                } catch (IOException e) {
                    throw new RepositoryException(e);
                }
            }
            
            @Override
            protected void leaving(Property property, int level) throws RepositoryException {
                getJspContext().setAttribute(CURRENT_PROPERTY_VARIABLE, property);
                getJspContext().setAttribute(CURRENT_LEVEL_VARIABLE, level);
                
                try {
                    if (getEndPropertyFragment() != null) {
                        getEndPropertyFragment().invoke(null);
                    }
                } catch (JspException e) {
                    throw new RepositoryException(e);
                } catch (IOException e) {
                    throw new RepositoryException(e);
                }
            }
            
            @Override
            protected void leaving(Node node, int level) throws RepositoryException {
                // In depth-first order, leaving the start node is the final callback, so after
                // doTag this attribute holds the node passed for the start item and the level
                // attribute holds 0.
                getJspContext().setAttribute(CURRENT_NODE_VARIABLE, node);
                getJspContext().setAttribute(CURRENT_LEVEL_VARIABLE, level);
                
                try {
                    if (getEndNodeFragment() != null) {
                        getEndNodeFragment().invoke(null);
                    }
                } catch (JspException e) {
                    throw new RepositoryException(e);
                } catch (IOException e) {
                    throw new RepositoryException(e);
                }
            }
        };
        
        try {
            
            // A null result means neither source gave a usable Node, and the tag fails instead of
            // silently rendering nothing.
            SimpleNode targetNode = determineTargetNode();
            if (targetNode == null) {
                throw new JspException(new IllegalStateException("unable to determine start node"));
            }
            // A RepositoryException, including one wrapping a fragment failure, stops the
            // traversal at that point; output written by earlier fragments stays on the page.
            targetNode.accept(visitor);
            
        } catch (RepositoryException e) {
            throw new JspException(e);
        }
    }
    
    /**
     * Gets the start node.
     * 
     * @return the startNode
     */
    public Node getStartNode() {
        return startNode;
    }
    
    /**
     * Sets the start node.
     * 
     * @param startNode
     *            the startNode to set
     */
    @JspTagAttribute(rtexprvalue = true)
    public void setStartNode(Node startNode) {
        // Takes precedence over the current-node attribute; when this is left null,
        // determineTargetNode falls back to that attribute.
        this.startNode = startNode;
    }
    
    /**
     * @return the endNodeFragment
     */
    public JspFragment getEndNodeFragment() {
        return endNodeFragment;
    }
    
    /**
     * @param endNodeFragment
     *            the endNodeFragment to set
     */
    @JspTagAttribute
    public void setEndNodeFragment(JspFragment endNodeFragment) {
        this.endNodeFragment = endNodeFragment;
    }
    
    /**
     * @return the endPropertyFragment
     */
    public JspFragment getEndPropertyFragment() {
        return endPropertyFragment;
    }
    
    /**
     * @param endPropertyFragment
     *            the endPropertyFragment to set
     */
    @JspTagAttribute
    public void setEndPropertyFragment(JspFragment endPropertyFragment) {
        this.endPropertyFragment = endPropertyFragment;
    }
    
    /**
     * @return the startNodeFragment
     */
    public JspFragment getStartNodeFragment() {
        return startNodeFragment;
    }
    
    /**
     * @param startNodeFragment
     *            the startNodeFragment to set
     */
    @JspTagAttribute
    public void setStartNodeFragment(JspFragment startNodeFragment) {
        this.startNodeFragment = startNodeFragment;
    }
    
    /**
     * @return the startPropertyFragment
     */
    public JspFragment getStartPropertyFragment() {
        return startPropertyFragment;
    }
    
    /**
     * @param startPropertyFragment
     *            the startPropertyFragment to set
     */
    @JspTagAttribute
    public void setStartPropertyFragment(JspFragment startPropertyFragment) {
        this.startPropertyFragment = startPropertyFragment;
    }
    
    /**
     * Resolves the node to traverse, using the startNode attribute first and otherwise the
     * javax_jcr_Node_CURRENT attribute searched across page, request, session and application
     * scope. A plain Node is wrapped in a new SimpleNode, an existing SimpleNode is used as is,
     * and null is returned when nothing is found.
     */
    private SimpleNode determineTargetNode() {
        SimpleNode result = null;
        Node targetNode = null;
        if (startNode != null) {
            LOG.debug("node was passed in via an attribute");
            targetNode = startNode;
        } else {
            try {
                // An attribute of another type throws ClassCastException, which is logged and
                // leaves targetNode null, so doTag then fails with its start-node error.
                targetNode = (Node) getJspContext().findAttribute(CURRENT_NODE_VARIABLE);
                LOG.debug("node was found via current node attribute");
            } catch (ClassCastException e) {
                LOG.error(e.getMessage(), e);
            }
        }
        
        LOG.debug("target node was " + targetNode);
        
        if (targetNode != null) {
        	if (targetNode instanceof SimpleNode) {
        		result = (SimpleNode) targetNode;
        	} else {
        		result = new SimpleNode(targetNode);
        	}
        }
        
        LOG.debug("result node was " + result);
        
        return result;
    }
}
