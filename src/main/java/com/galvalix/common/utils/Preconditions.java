package com.galvalix.common.utils;

/**
 * Argument checks that fail fast with a readable message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns reference when it is not null. Otherwise throws NullPointerException with the
     * message built by String.format(errorMessageTemplate, errorMessageArgs), for example
     * ("%s cannot be null", "IView") gives "IView cannot be null".
     */
    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
        return reference;
    }
}
