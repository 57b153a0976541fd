package com.baidu.location;

/**
 * Device stand-in for the location SDK's result: the city found, or null.
 */
public class BDLocation {
    private final String city;

    public BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
