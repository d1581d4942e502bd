package com.aldenex.common.util;

/**
 * Shared base for the app's activities, fragments, tasks, entries and tools. Implementing it gives
 * a class the common {@link Utils} instance as {@code tools}, so it can write
 * {@code tools.isEmpty(...)} without a qualifier.
 */
public interface BaseInterface {

    Utils tools = new Utils();
}
