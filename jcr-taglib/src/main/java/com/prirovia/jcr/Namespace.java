/*
 * Holds one namespace as a fixed prefix and URI pair, stored as given with no checks, so either
 * value may be null.
 */
package com.prirovia.jcr;

/**
 * A namespace of a repository's namespace registry.
 */
public class Namespace {
	private final String prefix;
	private final String uri;

	public Namespace(final String prefix, final String uri) {
		this.prefix = prefix;
		this.uri = uri;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getUri() {
		return uri;
	}
}
