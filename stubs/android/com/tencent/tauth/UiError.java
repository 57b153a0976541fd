package com.tencent.tauth;

/**
 * Sign-in stand-in for the QQ SDK's error answer.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
