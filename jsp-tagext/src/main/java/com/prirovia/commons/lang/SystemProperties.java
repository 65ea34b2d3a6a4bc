package com.prirovia.commons.lang;

/**
 * Values of standard Java system properties.
 */
public class SystemProperties {

    /**
     * The platform's file separator, e.g. "/" on UNIX.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

}
