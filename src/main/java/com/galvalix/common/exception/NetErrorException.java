/*
 * An unchecked exception that can be built either with a message or without one.
 */
package com.galvalix.common.exception;

public class NetErrorException extends RuntimeException {

  public NetErrorException(String message) {
    super(message);
  }

  public NetErrorException(){
    super();
  }
}
