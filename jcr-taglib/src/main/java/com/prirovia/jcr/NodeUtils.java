/*
 * Turns JCR lookups into SimpleNode wrappers that pages can use without handling checked
 * exceptions. asList drains an iterator into a list, and getNodeByPath resolves an absolute path,
 * answering null instead of throwing.
 */
package com.prirovia.jcr;

import java.util.ArrayList;
import java.util.List;

import javax.jcr.NodeIterator;
import javax.jcr.PathNotFoundException;
import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Node helpers for the tags.
 */
public class NodeUtils {
	private static final Logger LOG = LoggerFactory.getLogger(NodeUtils.class);

	/**
	 * Every node that the iterator has left, each wrapped in a SimpleNode.
	 */
	public static List<SimpleNode> asList(final NodeIterator nodeIterator) {
		// The iterator is consumed here, so a second call with the same iterator returns an empty
		// list.
		final List<SimpleNode> result = new ArrayList<SimpleNode>();
		while (nodeIterator.hasNext()) {
			result.add(new SimpleNode(nodeIterator.nextNode()));
		}
		return result;
	}

	/**
	 * The node at the absolute path, or null when there is no session or the node cannot be read.
	 */
	public static SimpleNode getNodeByPath(final String path, final Session session) {
		SimpleNode result = null;
		if (session != null) {
			try {
				// session.getNode needs an absolute path, so a relative one fails with a
				// RepositoryException and ends in the error branch, returning null.
				result = new SimpleNode(session.getNode(path));
			} catch (final PathNotFoundException e) {
				LOG.debug("no node at {}", path);
			} catch (final RepositoryException e) {
				LOG.error(e.getMessage(), e);
			}
		}
		return result;
	}
}
