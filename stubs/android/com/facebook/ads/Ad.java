/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that can't be
 * had here: an ad, as its listeners receive it.
 */
package com.facebook.ads;

public interface Ad {
}
