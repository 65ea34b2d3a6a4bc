/*
 * Tests the attribute validators that EnhancedSimpleTagSupport provides, calling them on an
 * anonymous subclass. For each AttributeCombination rule, the tests check acceptance with no
 * value, one value and two values set, and the exact JspException messages.
 */
package com.prirovia.jsp.tagext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.prirovia.jsp.tagext.EnhancedSimpleTagSupport.AttributeCombination;

import javax.servlet.jsp.JspException;

import org.junit.Test;

public class EnhancedSimpleTagSupportTest {

    /**
     * An empty anonymous subclass is enough because only the inherited validators are called.
     */
    private final EnhancedSimpleTagSupport tag = new EnhancedSimpleTagSupport() {
    };

    /**
     * Which of (none set, first set, both set) each rule accepts.
     */
    @Test
    public void eachCombinationAcceptsOnlyItsCases() {
        // Read the three flags as none set, one set and both set; for example EXACTLY_ONE passes
        // only when exactly one value is set.
        assertAccepts(AttributeCombination.AT_MOST_ONE, true, true, false);
        assertAccepts(AttributeCombination.AT_LEAST_ONE, false, true, true);
        assertAccepts(AttributeCombination.EXACTLY_ONE, false, true, false);
        assertAccepts(AttributeCombination.ALL, false, false, true);
        assertAccepts(AttributeCombination.ALL_OR_NONE, true, false, true);
    }

    @Test
    public void validationMessagesNameTheAttributes() {
        try {
            // "" counts as a set value and null as missing, so ALL still fails, and its message
            // names both attributes.
            tag.validateAttributeCombination("path", "", "node", null, AttributeCombination.ALL);
            fail("an empty String must not count as a missing value, but null must");
        } catch (final JspException e) {
            assertEquals("both attributes path and node must have runtime values set", e.getMessage());
        }
        try {
            tag.validateNotNullOrEmptyAttribute("var", "");
            fail("an empty String must be rejected");
        } catch (final JspException e) {
            assertEquals("String attribute var must have a non-null and non-empty runtime value", e.getMessage());
        }
    }

    private void assertAccepts(final AttributeCombination combination, final boolean none, final boolean first, final boolean both) {
        assertEquals(combination + " with none set", none, accepts(combination, null, null));
        // The one-set case passes only if the rule accepts a value in either position, both ("a",
        // null) and (null, "b").
        assertEquals(combination + " with one set", first, accepts(combination, "a", null)
                && accepts(combination, null, "b"));
        assertEquals(combination + " with both set", both, accepts(combination, "a", "b"));
    }

    /**
     * A rule accepts a pair exactly when validateAttributeCombination returns without a
     * JspException.
     */
    private boolean accepts(final AttributeCombination combination, final Object value1, final Object value2) {
        try {
            tag.validateAttributeCombination("first", value1, "second", value2, combination);
            return true;
        } catch (final JspException e) {
            return false;
        }
    }

}
