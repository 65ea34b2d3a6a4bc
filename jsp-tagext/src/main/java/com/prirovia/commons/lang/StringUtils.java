/*
 * isNullOrEmpty treats null and the zero-length string alike, while a string of spaces counts as
 * non-empty.
 */
package com.prirovia.commons.lang;

/**
 * String helpers shared by the tag libraries.
 */
public class StringUtils {

    /**
     * @param value String to check.
     * @return true if <code>value</code> is null or has no characters.
     */
    public static boolean isNullOrEmpty(final String value) {
        return value == null || value.isEmpty();
    }

}
