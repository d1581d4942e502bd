/*
 * The class is declared empty, with no members.
 */
package com.galvalix.common.sns;

public class AWSHelper {
}
