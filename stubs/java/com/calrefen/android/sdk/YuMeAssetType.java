// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: the kind of an ad's base asset.
package com.calrefen.android.sdk;

public enum YuMeAssetType {
    NONE, IMAGE, VIDEO
}
