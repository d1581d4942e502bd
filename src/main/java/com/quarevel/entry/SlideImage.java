package com.quarevel.entry;

import java.io.Serializable;

/**
 * One home page slide or hot destination image; no value of it is read, so it has no fields.
 */
public class SlideImage implements Serializable {
}
