/*
 * Tests how TagLibraryUtils pairs a tag with its TagExtraInfo class and derives default names,
 * both through a class loader and by looking for source files under a directory.
 */
package com.prirovia.jsp.tagext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TagLibraryUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The pair SampleTag and SampleTagExtraInfo follows the naming that findTeiClass looks for
     * beside a tag class.
     */
    static class SampleTag {
    }

    static class SampleTagExtraInfo {
    }

    @Test
    public void findTeiClassLoadsTheExtraInfoBesideTheTag() {
        ClassLoader loader = getClass().getClassLoader();
        assertEquals(SampleTagExtraInfo.class, TagLibraryUtils.findTeiClass(SampleTag.class, loader));
        // SampleTagExtraInfo has no SampleTagExtraInfoExtraInfo partner, so the lookup yields
        // null.
        assertNull(TagLibraryUtils.findTeiClass(SampleTagExtraInfo.class, loader));
    }

    @Test
    public void findTeiClassFindsTheSourceOnlyInItsPackage() throws IOException {
        File srcDir = folder.newFolder("src");
        new File(srcDir, "other").mkdirs();
        new File(srcDir, "other/MyTagExtraInfo.java").createNewFile();
        // A file with the right name in another package must not match, so the lookup yields null.
        assertNull(TagLibraryUtils.findTeiClass("foo.bar.MyTag", srcDir));

        new File(srcDir, "foo/bar").mkdirs();
        new File(srcDir, "foo/bar/MyTagExtraInfo.java").createNewFile();
        // Once the file sits in foo/bar, the source path that matches the package, the qualified
        // class name is returned.
        assertEquals("foo.bar.MyTagExtraInfo", TagLibraryUtils.findTeiClass("foo.bar.MyTag", srcDir));
    }

    @Test
    public void generatesDefaultNames() {
        // The trailing Tag is removed and the first letter lowercased: FooBarTag gives fooBar, and
        // a name without Tag only loses its capital.
        assertEquals("fooBar", TagLibraryUtils.generateDefaultTagName("FooBarTag"));
        assertEquals("fooBar", TagLibraryUtils.generateDefaultTagName("FooBar"));
        assertEquals("sample", TagLibraryUtils.generateDefaultTagName(SampleTag.class));
        // For the extra-info name, the suffix ExtraInfo is appended to the full class name, so Tag
        // stays: foo.BarTag gives foo.BarTagExtraInfo.
        assertEquals("foo.BarTagExtraInfo", TagLibraryUtils.generateDefaultTeiClassName("foo.BarTag"));
    }

}
