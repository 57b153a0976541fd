package com.tencent.tauth;

/**
 * Sign-in stand-in for the QQ SDK's answer callback.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
