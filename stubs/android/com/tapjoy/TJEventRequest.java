/*
 * Stand-in for the Tapjoy SDK, an ad service that can't be had here: an action the content of an
 * event asks the app for. The stand-in's content asks for none.
 */
package com.tapjoy;

public class TJEventRequest {
}
