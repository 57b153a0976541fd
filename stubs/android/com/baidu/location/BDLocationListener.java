package com.baidu.location;

/**
 * Device stand-in for the location SDK's result callback.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
