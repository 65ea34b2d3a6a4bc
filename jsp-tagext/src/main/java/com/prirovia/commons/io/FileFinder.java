/*
 * Lists the files below a directory tree that a filter accepts, turning the library's unchecked
 * I/O failure back into the checked IOException that callers handle.
 */
package com.prirovia.commons.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

/**
 * Finds the files below a directory that a filter accepts.
 */
public class FileFinder {

    private final IOFileFilter fileFilter;

    public FileFinder(final IOFileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    /**
     * Walks <code>dir</code> and all of its subdirectories.
     * @param dir Directory to search.
     * @return Every file below <code>dir</code> that the filter accepts.
     * @throws IOException if the directory cannot be walked.
     */
    public List<File> findFiles(final File dir) throws IOException {
        try {
            // TrueFileFilter as the directory filter makes the search descend into every
            // subdirectory; only files, never directories, end up in the copied list.
            return new ArrayList<File>(FileUtils.listFiles(dir, fileFilter, TrueFileFilter.INSTANCE));
        }
        catch (final UncheckedIOException e) {
            // Rethrowing the cause restores the IOException that the method declares, so callers
            // see one exception type for walk failures.
            throw e.getCause();
        }
    }

}
