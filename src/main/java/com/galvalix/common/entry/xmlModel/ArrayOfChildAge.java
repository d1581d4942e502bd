/*
 * Holds a list of ChildAge values that the getter creates on first use, so callers never receive
 * null.
 */
package com.galvalix.common.entry.xmlModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ArrayOfChildAge {

  protected List<ChildAge> childAge;

  public List<ChildAge> getChildAge() {
    if (childAge == null) {
      childAge = new ArrayList<ChildAge>();
    }
    return this.childAge;
  }

}
