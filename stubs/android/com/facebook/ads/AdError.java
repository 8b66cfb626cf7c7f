/*
 * Stand-in for the Facebook Audience Network SDK: the error a listener's onError receives. The
 * stand-in's ads always load, so it is never made here.
 */
package com.facebook.ads;

public class AdError {
}
