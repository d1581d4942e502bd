/*
 * Declares one method that receives a String of data from its caller.
 */
package com.galvalix.common.interfaces;

public interface LoginPassDataHandler {
    void handleLoginPassData(String data);
}
