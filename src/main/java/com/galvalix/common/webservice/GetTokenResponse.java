package com.galvalix.common.webservice;

/**
 * Reply to a token request by login cookie; its payload has the same shape as a login's.
 */
public class GetTokenResponse extends BaseRESTResponse<ApiLoginResponse.DataBean> {

}
