// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): share content for QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
