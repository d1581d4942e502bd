/*
 * An unchecked exception that always carries a message, so callers need not declare it.
 */
package com.galvalix.common.exception;

public class CookieNullException extends RuntimeException{

  public CookieNullException(String message) {
    super(message);
  }
}
