/*
 * Maps each supported query language to the JCR language constant that QueryRunner passes to
 * createQuery.
 */
package com.prirovia.jcr.query;

import javax.jcr.query.Query;

/**
 * The query languages that a query can be written in.
 */
@SuppressWarnings("deprecation")
public enum QueryType {
	SQL(Query.SQL),

	/**
	 * The deprecation suppression on the enum covers both constants used here.
	 */
	XPATH(Query.XPATH);

	private final String language;

	private QueryType(final String language) {
		this.language = language;
	}

	/**
	 * The JCR name of the language.
	 */
	public String getLanguage() {
		return language;
	}
}
