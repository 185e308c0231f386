/*
 * Stand-in for the AdmobAdapter library's install-ad layout holder (an ad library, not rebuilt;
 * see AdmobAdapterWrapper).
 */
package com.clockbyte.admobadapter;

public class InstallAppAdLayoutContext {

    public InstallAppAdLayoutContext(int layoutId) {
    }
}
