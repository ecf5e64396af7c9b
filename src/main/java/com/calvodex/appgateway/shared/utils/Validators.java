/*
 * Reusable string predicates that can be combined with and, or and negate.
 */
package com.calvodex.appgateway.shared.utils;

import java.util.function.Predicate;

/** Common checks of the application gateway. */
public class Validators {

    /** True for null, empty or blank text. */
    public static final Predicate<String> isEmptyString = value -> value == null || value.trim().isEmpty();

    /**
     * True only for text with something left after trimming; null gives false.
     */
    public static final Predicate<String> isNonEmptyString = isEmptyString.negate();
}
