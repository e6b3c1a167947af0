package com.renravel.android.damer;

/** Immutable ad app id, ad unit id and ad type. */
public class NamedEntry {
  
  /** App id that the ad SDK starts with. */
  public final String appId;
  
  /** Ad unit id that the banner loads. */
  public final String adUnitId;
  
  /** Kind of ad. */
  public final Theme adType;
  
  
  NamedEntry(String appId, String adUnitId, Theme adType) {
    MathUtil.checkNotNull(appId);
    MathUtil.checkNotNull(adUnitId);
    MathUtil.checkNotNull(adType);
    this.appId = appId;
    this.adUnitId = adUnitId;
    this.adType = adType;
  }
  
}
