/*
 * Stand-in for the store's billing service (there is no store in this build). It answers unpaid:
 * setup succeeds, the inventory holds no purchase, and a purchase flow ends in a failure.
 * The outcome of one billing call: response 0 is success, any other response a failure.
 */
package com.zenlatra.android.passwordcreator.exception;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
