package com.zenlatra.android.passwordcreator.exception;

public class AppException extends Exception {
    public AppException() {
    }

    public AppException(String detailMessage) {
        super(detailMessage);
    }
}
