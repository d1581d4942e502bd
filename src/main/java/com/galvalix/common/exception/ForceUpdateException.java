/*
 * An unchecked exception with only a no-argument constructor, so it carries no message.
 */
package com.galvalix.common.exception;

public class ForceUpdateException extends RuntimeException {
  public ForceUpdateException() {

  }
}
