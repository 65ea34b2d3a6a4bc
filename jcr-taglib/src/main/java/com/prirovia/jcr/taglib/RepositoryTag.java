package com.prirovia.jcr.taglib;

import com.prirovia.jsp.tagext.VariableScope;
import com.prirovia.jsp.tagext.annotations.JspTag;
import com.prirovia.jsp.tagext.annotations.JspTagVariable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.jcr.Repository;
import javax.servlet.jsp.JspException;

import org.apache.jackrabbit.core.TransientRepository;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JspTag
public class RepositoryTag extends JcrSessionAwareSimpleTagSupport {
	/**
	 * This annotation on the constant declares the scripting variable. It is declared AT_END, so
	 * the repository becomes usable only after the tag.
	 */
	@JspTagVariable(variableClass=javax.jcr.Repository.class, scope = VariableScope.AT_END)
	private static final String VARIABLE_NAME = "javax_jcr_Repository_CURRENT";

	private static final Logger LOG = LoggerFactory.getLogger(RepositoryTag.class);

	/**
	 * One repository per directory, shared by all requests: a second one over the same directory
	 * could not start while the first holds the directory's lock.
	 */
	private static final ConcurrentMap<String, Repository> REPOSITORIES = new ConcurrentHashMap<String, Repository>();

	public void doTag() throws JspException, IOException {
		LOG.trace("enter");
		// The TransientRepository over the directory that the org.apache.jackrabbit.repository.home
		// system property names, by default a fixed one, is created on first use.
		Repository repository = REPOSITORIES.computeIfAbsent(System.getProperty("org.apache.jackrabbit.repository.home", "/Users/jdoe/Documents/work/dev/current/jcr-taglib/test-webapp/target/repository"), directory -> new TransientRepository(new File(directory)));
		if (LOG.isDebugEnabled()) {
			LOG.debug("repository is: {}", repository);
		}
		setPageAttribute(VARIABLE_NAME, repository);
		LOG.trace("exit");
	}
}
