// Stand-in for the Appnext SDK, an ad service that is not rebuilt here: no network.
package com.appnext.banners;

public class BannerAdRequest {
}
