package com.prirovia.jcr.taglib;

import com.prirovia.jsp.tagext.VariableScope;
import com.prirovia.jsp.tagext.annotations.JspTag;
import com.prirovia.jsp.tagext.annotations.JspTagVariable;

import java.io.File;
import java.io.IOException;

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

	public void doTag() throws JspException, IOException {
		LOG.trace("enter");
		// A new TransientRepository is created on every invocation, over a fixed directory on
		// disk.
		Repository repository = new TransientRepository(new File("/Users/jdoe/Documents/work/dev/current/jcr-taglib/test-webapp/target/repository"));
		if (LOG.isDebugEnabled()) {
			LOG.debug("repository is: {}", repository);
		}
		setPageAttribute(VARIABLE_NAME, repository);
		LOG.trace("exit");
	}
}
