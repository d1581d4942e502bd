/*
 * REST response type whose data payload is an untyped Map.
 */
package com.galvalix.common.webservice;

import java.util.Map;

public class ApiBaseResponse extends BaseRESTResponse<Map> {

}
