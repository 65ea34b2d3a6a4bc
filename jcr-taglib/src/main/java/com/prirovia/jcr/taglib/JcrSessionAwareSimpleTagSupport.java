/*
 * Serves as the base for JCR tags that need a session. It holds an optional jcrSession attribute
 * and resolves which session to use, preferring that attribute over a javax_jcr_Session_CURRENT
 * attribute found in any scope.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.jsp.tagext.EnhancedSimpleTagSupport;
import com.prirovia.jsp.tagext.annotations.JspTagAttribute;

import javax.jcr.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class JcrSessionAwareSimpleTagSupport extends EnhancedSimpleTagSupport {
	private static final Logger LOG = LoggerFactory.getLogger(JcrSessionAwareSimpleTagSupport.class);

	private Session jcrSession;

	public Session getJcrSession() {
		return jcrSession;
	}

	@JspTagAttribute(rtexprvalue=true)
	public void setJcrSession(final Session session) {
		this.jcrSession = session;
	}

	protected Session determineSession() {
		Session result = null;

		if (jcrSession != null) {
			result = jcrSession;
		} else {
			try {
				// Both a missing attribute and a non-Session value yield null, and the latter is
				// also logged. ForEachNamespaceTag then finds no workspace and renders nothing.
				result = (Session)getJspContext().findAttribute("javax_jcr_Session_CURRENT");
			} catch (final ClassCastException e) {
				LOG.error(e.getMessage(), e);
			}
		}

		return result;
	}
}
