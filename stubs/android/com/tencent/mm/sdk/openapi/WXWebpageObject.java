/*
 * Stand-in for the WeChat SDK's WXWebpageObject: the page a link message opens.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
