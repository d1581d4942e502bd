package com.quarevel.entry;

import java.util.Map;

/**
 * The result map the Alipay SDK returns for a payment, read for its resultStatus code.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
