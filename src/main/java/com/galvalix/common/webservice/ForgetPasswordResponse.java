package com.galvalix.common.webservice;

/**
 * Reply to a password reset; applyState "1" means the password was changed.
 */
public class ForgetPasswordResponse extends BaseRestfulResponse {
    private String applyState;

    public String getApplyState() {
        return applyState;
    }
}
