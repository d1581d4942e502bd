package com.galvalix.common.webservice;

/**
 * Reply to a password-reset code request; applyState "1" means the code was sent.
 */
public class GetVerificationResponse extends BaseRestfulResponse {
    private String applyState;

    public String getApplyState() {
        return applyState;
    }
}
