package com.galvalix.common.entry;

import com.aldenex.common.util.BaseInterface;

import java.io.Serializable;

/**
 * entry class
 */
public class BaseEntry implements BaseInterface, Serializable {
}
