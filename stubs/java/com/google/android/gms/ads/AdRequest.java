// Stand-in for the Google Mobile Ads SDK: an empty ad request; no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {
}
