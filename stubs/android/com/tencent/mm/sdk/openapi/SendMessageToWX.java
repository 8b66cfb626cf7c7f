/*
 * Stand-in for the WeChat SDK's SendMessageToWX: the request that carries a message to WeChat for
 * a scene (0 a chat, 1 the timeline).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
