/*
 * An unchecked exception that can be thrown either with a message or without one.
 */
package com.galvalix.common.exception;

public class NeedReStartException extends RuntimeException{
  public NeedReStartException(){

  }

  public NeedReStartException(String message){
    super(message);
  }
}
