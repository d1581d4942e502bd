package com.quarevel.entry;

/**
 * The location a DepartureMaker carries; nothing reads its content.
 */
public class Location {
}
