/*
 * Two people types, adult and child, whose constant names are also their string forms.
 */
package com.galvalix.common.enums;

public enum BasePeopleType {
  adult,
  child;
}
