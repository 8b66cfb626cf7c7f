/*
 * Stand-in for the Tapjoy SDK, an ad service that can't be had here: the error of an event that
 * could not be sent. The stand-in's events are always sent, so it is never made here.
 */
package com.tapjoy;

public class TJError {
}
