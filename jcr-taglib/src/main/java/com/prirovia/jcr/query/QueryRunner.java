/*
 * Runs one query string in the session's workspace, in the language that the QueryType names, and
 * returns the result.
 */
package com.prirovia.jcr.query;

import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.query.InvalidQueryException;
import javax.jcr.query.QueryResult;

/**
 * Runs queries in a session's workspace.
 */
public class QueryRunner {
	public static QueryResult executeQuery(final String query, final QueryType queryType, final Session session)
			throws InvalidQueryException, RepositoryException {
		// session must not be null. A malformed query surfaces as InvalidQueryException from
		// createQuery before anything is executed.
		return session.getWorkspace().getQueryManager().createQuery(query, queryType.getLanguage()).execute();
	}
}
