/*
 * Wraps a JCR Node so pages can read it through two helpers that catch RepositoryException. Every
 * Node method forwards to the wrapped node unchanged. NodeUtils creates these wrappers from
 * iterators and paths. The wrapper keeps no state but the wrapped node, and no method changes
 * which node that is. Checked exceptions still reach callers of the forwarded methods; only
 * getAllProperties and getTitle catch them, log them and return a partial list or null. Nodes
 * handed back by forwarded methods such as getParent, getNode or addNode are the repository's own
 * nodes, not SimpleNode wrappers.
 */
package com.prirovia.jcr;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.jcr.Binary;
import javax.jcr.Item;
import javax.jcr.ItemVisitor;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.Property;
import javax.jcr.PropertyIterator;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.Value;
import javax.jcr.lock.Lock;
import javax.jcr.nodetype.NodeDefinition;
import javax.jcr.nodetype.NodeType;
import javax.jcr.version.Version;
import javax.jcr.version.VersionHistory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Node that delegates to the node it wraps, with helpers that throw no checked exception, so
 * that they can be called from EL and loops.
 */
public class SimpleNode implements Node {
	private static final Logger LOG = LoggerFactory.getLogger(SimpleNode.class);

	/**
	 * Set once in the constructor and dereferenced by every method, so a null node makes each call
	 * throw NullPointerException.
	 */
	private final Node node;

	public SimpleNode(final Node node) {
		this.node = node;
	}

	/**
	 * Every property of the node. When they cannot be read, the error is logged and the
	 * properties read so far are returned.
	 */
	public List<Property> getAllProperties() {
		// A new list is built on every call, so changing it does not touch the node or later
		// results.
		final List<Property> result = new ArrayList<Property>();
		try {
			final PropertyIterator properties = node.getProperties();
			// Unchecked exceptions from the iterator, such as NoSuchElementException, are not
			// caught below and reach the caller.
			while (properties.hasNext()) {
				result.add(properties.nextProperty());
			}
		} catch (final RepositoryException e) {
			// Logged with the stack trace, after which the method still returns normally.
			LOG.error(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * The node's jcr:title where it has one, else its name. When neither can be read, the error is
	 * logged and null is returned.
	 */
	public String getTitle() {
		String result = null;
		try {
			// hasProperty is checked first so that an untitled node takes the name branch instead
			// of making getProperty throw. For a node titled Content this gives Content; for an
			// untitled node named first it gives first.
			if (node.hasProperty("jcr:title")) {
				// A RepositoryException here, for example from getString on a multi-valued
				// jcr:title, leaves result null rather than falling back to the name.
				result = node.getProperty("jcr:title").getString();
			} else {
				result = node.getName();
			}
		} catch (final RepositoryException e) {
			LOG.error(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * The Item methods from here on forward to the wrapped node and return its answers unchanged.
	 */
	public String getPath() throws RepositoryException {
		return node.getPath();
	}

	public String getName() throws RepositoryException {
		return node.getName();
	}

	/**
	 * getAncestor and getParent return the repository's items, not wrappers, so getTitle is not
	 * available on their results.
	 */
	public Item getAncestor(int depth) throws RepositoryException {
		return node.getAncestor(depth);
	}

	public Node getParent() throws RepositoryException {
		return node.getParent();
	}

	public int getDepth() throws RepositoryException {
		return node.getDepth();
	}

	public Session getSession() throws RepositoryException {
		return node.getSession();
	}

	/**
	 * isNode, isNew and isModified declare no checked exception, so callers need no try block for
	 * them.
	 */
	public boolean isNode() {
		return node.isNode();
	}

	public boolean isNew() {
		return node.isNew();
	}

	public boolean isModified() {
		return node.isModified();
	}

	public boolean isSame(Item otherItem) throws RepositoryException {
		return node.isSame(otherItem);
	}

	/**
	 * The visitor is handed to the wrapped node, so that node's accept decides which object the
	 * visitor sees.
	 */
	public void accept(ItemVisitor visitor) throws RepositoryException {
		node.accept(visitor);
	}

	/**
	 * save, refresh and remove act on the wrapped node directly. The wrapper holds no copy of its
	 * state that could go stale.
	 */
	public void save() throws RepositoryException {
		node.save();
	}

	public void refresh(boolean keepChanges) throws RepositoryException {
		node.refresh(keepChanges);
	}

	public void remove() throws RepositoryException {
		node.remove();
	}

	/**
	 * New children come back as plain Node objects; wrap one in a SimpleNode to use getTitle or
	 * getAllProperties on it.
	 */
	public Node addNode(String relPath) throws RepositoryException {
		return node.addNode(relPath);
	}

	public Node addNode(String relPath, String primaryNodeTypeName) throws RepositoryException {
		return node.addNode(relPath, primaryNodeTypeName);
	}

	public void orderBefore(String srcChildRelPath, String destChildRelPath) throws RepositoryException {
		node.orderBefore(srcChildRelPath, destChildRelPath);
	}

	/**
	 * Every setProperty overload passes its arguments to the matching overload of the wrapped
	 * node, so the repository does the type conversion and validation. The change stays pending
	 * until it is saved.
	 */
	public Property setProperty(String name, Value value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	public Property setProperty(String name, Value value, int type) throws RepositoryException {
		return node.setProperty(name, value, type);
	}

	public Property setProperty(String name, Value[] values) throws RepositoryException {
		return node.setProperty(name, values);
	}

	public Property setProperty(String name, Value[] values, int type) throws RepositoryException {
		return node.setProperty(name, values, type);
	}

	public Property setProperty(String name, String[] values) throws RepositoryException {
		return node.setProperty(name, values);
	}

	public Property setProperty(String name, String[] values, int type) throws RepositoryException {
		return node.setProperty(name, values, type);
	}

	public Property setProperty(String name, String value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	public Property setProperty(String name, String value, int type) throws RepositoryException {
		return node.setProperty(name, value, type);
	}

	public Property setProperty(String name, InputStream value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	public Property setProperty(String name, Binary value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	public Property setProperty(String name, boolean value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	public Property setProperty(String name, double value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	public Property setProperty(String name, BigDecimal value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	public Property setProperty(String name, long value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	public Property setProperty(String name, Calendar value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	public Property setProperty(String name, Node value) throws RepositoryException {
		return node.setProperty(name, value);
	}

	/**
	 * getNode and the getNodes variants return unwrapped results; NodeUtils.asList turns such an
	 * iterator into a list of SimpleNode.
	 */
	public Node getNode(String relPath) throws RepositoryException {
		return node.getNode(relPath);
	}

	public NodeIterator getNodes() throws RepositoryException {
		return node.getNodes();
	}

	public NodeIterator getNodes(String namePattern) throws RepositoryException {
		return node.getNodes(namePattern);
	}

	public NodeIterator getNodes(String[] nameGlobs) throws RepositoryException {
		return node.getNodes(nameGlobs);
	}

	/**
	 * Unlike getAllProperties, these readers throw RepositoryException and return an iterator that
	 * can be consumed only once.
	 */
	public Property getProperty(String relPath) throws RepositoryException {
		return node.getProperty(relPath);
	}

	public PropertyIterator getProperties() throws RepositoryException {
		return node.getProperties();
	}

	public PropertyIterator getProperties(String namePattern) throws RepositoryException {
		return node.getProperties(namePattern);
	}

	public PropertyIterator getProperties(String[] nameGlobs) throws RepositoryException {
		return node.getProperties(nameGlobs);
	}

	public Item getPrimaryItem() throws RepositoryException {
		return node.getPrimaryItem();
	}

	/**
	 * Identity and reference lookups are not cached in the wrapper, so each call asks the
	 * repository again.
	 */
	public String getUUID() throws RepositoryException {
		return node.getUUID();
	}

	public String getIdentifier() throws RepositoryException {
		return node.getIdentifier();
	}

	public int getIndex() throws RepositoryException {
		return node.getIndex();
	}

	public PropertyIterator getReferences() throws RepositoryException {
		return node.getReferences();
	}

	public PropertyIterator getReferences(String name) throws RepositoryException {
		return node.getReferences(name);
	}

	public PropertyIterator getWeakReferences() throws RepositoryException {
		return node.getWeakReferences();
	}

	public PropertyIterator getWeakReferences(String name) throws RepositoryException {
		return node.getWeakReferences(name);
	}

	public boolean hasNode(String relPath) throws RepositoryException {
		return node.hasNode(relPath);
	}

	public boolean hasProperty(String relPath) throws RepositoryException {
		return node.hasProperty(relPath);
	}

	public boolean hasNodes() throws RepositoryException {
		return node.hasNodes();
	}

	public boolean hasProperties() throws RepositoryException {
		return node.hasProperties();
	}

	/**
	 * Type checks and mixin changes go straight to the wrapped node. A mixin added here is pending
	 * like any other unsaved change.
	 */
	public NodeType getPrimaryNodeType() throws RepositoryException {
		return node.getPrimaryNodeType();
	}

	public NodeType[] getMixinNodeTypes() throws RepositoryException {
		return node.getMixinNodeTypes();
	}

	public boolean isNodeType(String nodeTypeName) throws RepositoryException {
		return node.isNodeType(nodeTypeName);
	}

	public void setPrimaryType(String nodeTypeName) throws RepositoryException {
		node.setPrimaryType(nodeTypeName);
	}

	public void addMixin(String mixinName) throws RepositoryException {
		node.addMixin(mixinName);
	}

	public void removeMixin(String mixinName) throws RepositoryException {
		node.removeMixin(mixinName);
	}

	public boolean canAddMixin(String mixinName) throws RepositoryException {
		return node.canAddMixin(mixinName);
	}

	public NodeDefinition getDefinition() throws RepositoryException {
		return node.getDefinition();
	}

	/**
	 * Versioning, merge and shared-set calls forward their arguments unchanged, so the repository
	 * enforces their preconditions and throws when they fail.
	 */
	public Version checkin() throws RepositoryException {
		return node.checkin();
	}

	public void checkout() throws RepositoryException {
		node.checkout();
	}

	public void doneMerge(Version version) throws RepositoryException {
		node.doneMerge(version);
	}

	public void cancelMerge(Version version) throws RepositoryException {
		node.cancelMerge(version);
	}

	public void update(String srcWorkspace) throws RepositoryException {
		node.update(srcWorkspace);
	}

	public NodeIterator merge(String srcWorkspace, boolean bestEffort) throws RepositoryException {
		return node.merge(srcWorkspace, bestEffort);
	}

	public String getCorrespondingNodePath(String workspaceName) throws RepositoryException {
		return node.getCorrespondingNodePath(workspaceName);
	}

	public NodeIterator getSharedSet() throws RepositoryException {
		return node.getSharedSet();
	}

	public void removeSharedSet() throws RepositoryException {
		node.removeSharedSet();
	}

	public void removeShare() throws RepositoryException {
		node.removeShare();
	}

	public boolean isCheckedOut() throws RepositoryException {
		return node.isCheckedOut();
	}

	public void restore(String versionName, boolean removeExisting) throws RepositoryException {
		node.restore(versionName, removeExisting);
	}

	public void restore(Version version, boolean removeExisting) throws RepositoryException {
		node.restore(version, removeExisting);
	}

	public void restore(Version version, String relPath, boolean removeExisting) throws RepositoryException {
		node.restore(version, relPath, removeExisting);
	}

	public void restoreByLabel(String versionLabel, boolean removeExisting) throws RepositoryException {
		node.restoreByLabel(versionLabel, removeExisting);
	}

	public VersionHistory getVersionHistory() throws RepositoryException {
		return node.getVersionHistory();
	}

	public Version getBaseVersion() throws RepositoryException {
		return node.getBaseVersion();
	}

	/**
	 * Lock state is read from and changed on the wrapped node and never recorded in the wrapper.
	 */
	public Lock lock(boolean isDeep, boolean isSessionScoped) throws RepositoryException {
		return node.lock(isDeep, isSessionScoped);
	}

	public Lock getLock() throws RepositoryException {
		return node.getLock();
	}

	public void unlock() throws RepositoryException {
		node.unlock();
	}

	public boolean holdsLock() throws RepositoryException {
		return node.holdsLock();
	}

	public boolean isLocked() throws RepositoryException {
		return node.isLocked();
	}

	public void followLifecycleTransition(String transition) throws RepositoryException {
		node.followLifecycleTransition(transition);
	}

	public String[] getAllowedLifecycleTransistions() throws RepositoryException {
		return node.getAllowedLifecycleTransistions();
	}
}
