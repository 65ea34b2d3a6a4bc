/*
 * Opens a JCR session that lasts only while the tag body runs. doTag logs in to the repository
 * given as an attribute, or else to the javax_jcr_Repository_CURRENT attribute found in any scope,
 * exposes the session as a page attribute and runs the body. doBody then logs the session out and
 * removes the attribute whether or not the body fails.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.jsp.tagext.BodyContent;
import com.prirovia.jsp.tagext.EnhancedSimpleTagSupport;
import com.prirovia.jsp.tagext.VariableScope;
import com.prirovia.jsp.tagext.annotations.JspTag;
import com.prirovia.jsp.tagext.annotations.JspTagAttribute;
import com.prirovia.jsp.tagext.annotations.JspTagVariable;

import java.io.IOException;

import javax.jcr.LoginException;
import javax.jcr.Repository;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.servlet.jsp.JspException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JcrSession support.
 * 
 */
@JspTag(bodyContent = BodyContent.SCRIPTLESS)
public class SessionTag extends EnhancedSimpleTagSupport {

    private static final Logger LOG = LoggerFactory.getLogger(SessionTag.class);

    /**
     * NESTED exposes the session variable to the tag's body only, as it is logged out after.
     */
    @JspTagVariable(variableClass = Session.class, scope = VariableScope.NESTED)
    private static final String VARIABLE_NAME = "javax_jcr_Session_CURRENT";

    private Repository repository;
    private Session session;

    public void doTag() throws JspException, IOException {
        LOG.trace("enter");
        Repository targetRepository = determineRepository();
        if (targetRepository != null) {
            try {
                // The no-argument login asks the repository for a session without explicit
                // credentials or workspace name.
                session = targetRepository.login();
            } catch (LoginException e) {
                throw new JspException(e);
            } catch (RepositoryException e) {
                throw new JspException(e);
            }
        }

        // When no repository was found, session is normally still null here, because doBody resets
        // it after each use, so the tag throws instead of running the body.
        if (session != null) {
            getJspContext().setAttribute(VARIABLE_NAME, session);
            doBody();
        } else {
            throw new JspException(new IllegalStateException("unable to determine current session"));
        }

        LOG.trace("enter");
    }

    private void doBody() throws JspException, IOException {
        try {
            if (getJspBody() != null) {
                getJspBody().invoke(null);
            }
        } finally {
            if (session != null) {
                session.logout();
                session = null;
            }

            // removeAttribute with only a name clears the value from every scope, not just the
            // page scope where it was set.
            getJspContext().removeAttribute(VARIABLE_NAME);
        }
    }

    /**
     * Sets the repository.
     * 
     * @param repository
     *            the repository to set
     */
    @JspTagAttribute(rtexprvalue = true)
    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    private Repository determineRepository() {
        Repository result = null;

        if (repository != null) {
            result = repository;
        } else {
            try {
                // A value of another type under this name is logged and treated as absent, which
                // leads doTag to throw.
                result = (Repository) getJspContext().findAttribute("javax_jcr_Repository_CURRENT");
            } catch (ClassCastException e) {
                LOG.error(e.getMessage(), e);
            }
        }

        return result;
    }

}
