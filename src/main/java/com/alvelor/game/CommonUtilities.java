/*
 * Holds shared string constants: a sender id and an extra key name.
 */
package com.alvelor.game;

public class CommonUtilities {

    // Google project id
    public static final String SENDER_ID = "1029559881805";

    public static final String EXTRA_MESSAGE = "message";
}
