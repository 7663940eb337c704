package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry). The
 * stand-in client reports one fix with its address whatever the options say, so they are not kept.
 */
public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
