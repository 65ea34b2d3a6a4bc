/*
 * Runs a scriptless tag body once for each namespace in a JCR namespace registry, and exposes each
 * prefix and URI pair to the body as a Namespace page attribute. The registry comes from the
 * namespaceRegistry attribute. Failing that, it comes from the workspace attribute, and failing
 * that, from the workspace of the session the base class resolves. If none of these resolves, the
 * body never runs. The variable name falls back to javax_jcr_Namespace_CURRENT, the same default
 * that ForEachNamespaceTagExtraInfo declares to the JSP compiler, so the two must change together.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.commons.lang.StringUtils;
import com.prirovia.jcr.Namespace;
import com.prirovia.jsp.tagext.BodyContent;
import com.prirovia.jsp.tagext.annotations.JspTag;
import com.prirovia.jsp.tagext.annotations.JspTagAttribute;

import java.io.IOException;

import javax.jcr.NamespaceRegistry;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.Workspace;
import javax.servlet.jsp.JspException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JspTag(bodyContent=BodyContent.SCRIPTLESS)
public class ForEachNamespaceTag extends JcrSessionAwareSimpleTagSupport {
	private static final Logger LOG = LoggerFactory.getLogger(ForEachNamespaceTag.class);

	private NamespaceRegistry namespaceRegistry;
	private String namespaceVar;
	private Workspace workspace;

	public void doTag() throws JspException, IOException {
		try {
			final NamespaceRegistry registry = determineNamespaceRegistry();
			if (registry != null) {
				// The loop visits URIs in whatever order the registry returns them, and a null
				// array skips the body entirely.
				final String[] uris = registry.getURIs();
				if (uris != null) {
					final String targetVar = determineNamespaceVar();
					for (final String uri : uris) {
						final String prefix = registry.getPrefix(uri);
						// The same attribute is overwritten on every pass, and after the loop it
						// still holds the last namespace.
						getJspContext().setAttribute(targetVar, new Namespace(prefix, uri));
						if (getJspBody() != null) {
							// A null writer makes the body write straight to the page's current
							// output.
							getJspBody().invoke(null);
						}
					}
				}
			}
		} catch (final RepositoryException e) {
			// A failure from getURIs or getPrefix ends the loop part way, after earlier iterations
			// have already written their output.
			throw new JspException(e);
		}
	}

	public NamespaceRegistry getNamespaceRegistry() {
		return namespaceRegistry;
	}

	@JspTagAttribute(rtexprvalue=true)
	public void setNamespaceRegistry(final NamespaceRegistry namespaceRegistry) {
		this.namespaceRegistry = namespaceRegistry;
	}

	public String getNamespaceVar() {
		return namespaceVar;
	}

	@JspTagAttribute
	public void setNamespaceVar(final String namespaceVar) {
		this.namespaceVar = namespaceVar;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	@JspTagAttribute(rtexprvalue=true)
	public void setWorkspace(final Workspace workspace) {
		this.workspace = workspace;
	}

	/**
	 * Precedence is explicit registry, then explicit workspace, then the session's workspace. Only
	 * the last step can reach the javax_jcr_Session_CURRENT attribute.
	 */
	private NamespaceRegistry determineNamespaceRegistry() throws RepositoryException {
		NamespaceRegistry result = null;

		if (namespaceRegistry != null) {
			result = namespaceRegistry;
		} else {
			final Workspace targetWorkspace = determineWorkspace();
			if (targetWorkspace != null) {
				result = targetWorkspace.getNamespaceRegistry();
			}
		}

		return result;
	}

	private Workspace determineWorkspace() {
		Workspace result = null;

		if (workspace != null) {
			result = workspace;
		} else {
			final Session currentSession = determineSession();
			if (currentSession != null) {
				result = currentSession.getWorkspace();
			}
		}

		return result;
	}

	/**
	 * An empty string counts as unset here, just as null does.
	 */
	private String determineNamespaceVar() {
		String result = namespaceVar;

		if (StringUtils.isNullOrEmpty(result)) {
			result = "javax_jcr_Namespace_CURRENT";
		}

		return result;
	}
}
