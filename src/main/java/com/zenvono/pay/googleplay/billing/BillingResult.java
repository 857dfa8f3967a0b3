package com.zenvono.pay.googleplay.billing;

/**
 * Outcome of a billing call: 0 is OK, positive codes come from the Play Store (7 = already owned),
 * negative codes from BillingHelper itself (-1005 = the user cancelled).
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        // The code is appended to the text, e.g. (-1005, "User canceled.") gives "User canceled.
        // (response: -1005)".
        this.message = message + " (response: " + response + ")";
    }

    /**
     * Only 0 counts as success; every other code, positive or negative, is a failure.
     */
    public boolean isSuccess() {
        return response == BillingHelper.RESULT_OK;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
