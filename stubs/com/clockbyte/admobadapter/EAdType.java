/*
 * Stand-in for the AdmobAdapter library's ad kinds (an ad library, not rebuilt; see
 * AdmobAdapterWrapper).
 */
package com.clockbyte.admobadapter;

public enum EAdType {
    ADVANCED_INSTALLAPP
}
