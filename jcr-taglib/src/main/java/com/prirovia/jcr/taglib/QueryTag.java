/*
 * Runs a JCR query string through QueryRunner with the session from the base class and stores the
 * QueryResult in the page attribute named by resultVar. That attribute is declared AT_END, so it
 * is visible after the tag. The query language defaults to QueryType.SQL when queryType is unset.
 * Both InvalidQueryException and other RepositoryException failures surface as JspException, so no
 * attribute is set when the query fails.
 */
package com.prirovia.jcr.taglib;

import com.prirovia.jcr.query.QueryRunner;
import com.prirovia.jcr.query.QueryType;
import com.prirovia.jsp.tagext.VariableScope;
import com.prirovia.jsp.tagext.annotations.JspTag;
import com.prirovia.jsp.tagext.annotations.JspTagAttribute;
import com.prirovia.jsp.tagext.annotations.JspTagVariable;

import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.query.InvalidQueryException;
import javax.jcr.query.QueryResult;
import javax.servlet.jsp.JspException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JspTag
public class QueryTag extends JcrSessionAwareSimpleTagSupport {
	private static final Logger LOG = LoggerFactory.getLogger(QueryTag.class);

	/**
	 * The query string. Attribute is required.
	 */
	private String query;

	/**
	 * The type of query, Xpath or SQL. Defaults to SQL.
	 */
	private QueryType queryType;

	/**
	 * The name of the var the query's resulting QueryResult will be bound to. Attribute is required.
	 */
	private String resultVar;

	public void doTag() throws JspException {
		if (LOG.isTraceEnabled()) {
			LOG.trace("called");
		}
		QueryType targetQueryType = determineQueryType();
		Session session = determineSession();
		QueryResult result = null;
		try {
			result = QueryRunner.executeQuery(query, targetQueryType, session);
		} catch (InvalidQueryException e) {
			throw new JspException(e);
		} catch (RepositoryException e) {
			throw new JspException(e);
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("setting var {} to {}", getResultVar(), result);
		}
		// This sets the attribute at page scope, replacing any earlier value under the same name.
		getJspContext().setAttribute(getResultVar(), result);
	}

	public String getQuery() {
		return query;
	}

	@JspTagAttribute(required = true, rtexprvalue = true)
	public void setQuery(String query) {
		this.query = query;
	}

	public String getResultVar() {
		return resultVar;
	}

	@JspTagVariable(variableClass = QueryResult.class, scope = VariableScope.AT_END)
	@JspTagAttribute(required = true)
	public void setResultVar(String resultVar) {
		this.resultVar = resultVar;
	}

	public QueryType getQueryType() {
		return queryType;
	}

	@JspTagAttribute(rtexprvalue = true)
	public void setQueryType(QueryType queryType) {
		this.queryType = queryType;
	}

	/**
	 * A null queryType means SQL. For example, a tag given only query and resultVar runs as SQL.
	 */
	private QueryType determineQueryType() {
		QueryType result = QueryType.SQL;
		if (queryType != null) {
			result = queryType;
		}
		return result;
	}
}
