/*
 * Channel-specific flags and a zone id that an Accessor keeps in its protected sdkInfo field and
 * exposes through GetSdkInfo. The four show values are plain ints that start at 0, with no range
 * check.
 */
package com.pellalix.channelagent;

public class SdkInfo {
	private int facebookShow = 0;
	private int morePayShow = 0;
	private int facebookEffectShow = 0;
	private int evalShow = 0;
	private String zoneIdInInitQuery = null;
	/**
	 * Starts true, so GetSDKInfoReady reports ready and GetSDKInfoZoneId returns null unless a
	 * subclass changes them.
	 */
	private boolean isZoneIdReady = true;

    public int GetEvalShow() {
        return evalShow;
    }

    public int GetFacebookEffectShow() {
        return facebookEffectShow;
    }

    public int GetFacebookShow() {
        return facebookShow;
    }

    public int GetMorePayShow() {
        return morePayShow;
    }

    public boolean GetSDKInfoReady() {
        return isZoneIdReady;
    }

    public String GetSDKInfoZoneId() {
        return zoneIdInInitQuery;
    }

    public void SetEvalShow(int evalShow) {
        this.evalShow = evalShow;
    }

    public void SetFacebookEffectShow(int facebookEffectShow) {
        this.facebookEffectShow = facebookEffectShow;
    }

    public void SetFacebookShow(int facebookShow) {
        this.facebookShow = facebookShow;
    }

    public void SetMorePayShow(int morePayShow){
        this.morePayShow = morePayShow;
    }

    public void SetSDKInfoReady(boolean isZoneIdReady) {
        this.isZoneIdReady = isZoneIdReady;
    }

    public void SetSDKInfoZoneId(String zoneIdInInitQuery) {
        this.zoneIdInInitQuery = zoneIdInInitQuery;
    }
}
