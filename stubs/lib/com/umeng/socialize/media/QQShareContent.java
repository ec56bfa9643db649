// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): share content for QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
