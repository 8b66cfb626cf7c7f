/*
 * Tests sharing to Weixin and QQ through the bridge, with Device.install putting the client app on
 * the device at a given version. WXAPIFactory.received and Tencent.received record what reached
 * each client. When a share is refused, the test reads the last call the engine received to see
 * the status the game got. LINK is a link-share JSON left unclosed, so a test can finish it with }
 * or add ImageUrl first.
 */
package com.alvelor.weixin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeixinQQShareTest {
	private static final String LINK = "{\"ShareType\":\"Link\",\"Title\":\"Castle\",\"Desc\":\"Level 30\",\"PageUrl\":\"https://example.com/c\"";
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		activity = Device.start();
	}

	private String last() {
		// The latest call the engine received, which carries the share status.
		return Cocos2dxEngine.received().get(Cocos2dxEngine.received().size() - 1);
	}

	@Test
	public void textShareReachesWeixinForTheTimeline() throws Exception {
		Device.install("com.tencent.mm", 1380);
		Device.call("doWeixinShare {\"ShareType\":\"Text\",\"Text\":\"Come and play\"}");
		assertEquals(1, WXAPIFactory.received.size());
		SendMessageToWX.Req req = WXAPIFactory.received.get(0);
		// The text share's request carries scene 1.
		assertEquals(1, req.scene);
		assertEquals("Come and play", ((WXTextObject) req.message.mediaObject).text);
		// The text fills both the text object and the message description.
		assertEquals("Come and play", req.message.description);
	}

	@Test
	public void linkShareCarriesTitleDescriptionPageAndIconThumbnail() throws Exception {
		Device.install("com.tencent.mm", 1380);
		Device.call("doWeixinShare " + LINK + "}");
		SendMessageToWX.Req req = WXAPIFactory.received.get(0);
		assertEquals(1, req.scene);
		assertEquals("Castle", req.message.title);
		assertEquals("Level 30", req.message.description);
		assertEquals("https://example.com/c", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		// The thumbnail is decoded back so its 150 by 150 size can be checked.
		Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
		assertEquals(150, thumb.getWidth());
		assertEquals(150, thumb.getHeight());
	}

	@Test
	public void shareWithoutWeixinReportsItIsNotInstalled() throws Exception {
		Device.call("doWeixinShare {\"ShareType\":\"Text\",\"Text\":\"Come and play\"}");
		// Without Weixin installed, all three status values are 0 and nothing is sent.
		assertEquals("OnWeixinShareRst({\"bWeixinInstall\":\"0\",\"bWeixinOpenApi\":\"0\",\"WeixinVersion\":\"0\"})", last());
		assertTrue(WXAPIFactory.received.isEmpty());
	}

	@Test
	public void tooOldWeixinGetsNoShareAndReportsItsVersion() throws Exception {
		// Version 50 is installed, but the open API flag stays 0 and no share is sent; version
		// 1380 in the other tests passes.
		Device.install("com.tencent.mm", 50);
		Device.call("doWeixinShare " + LINK + "}");
		assertEquals("OnWeixinShareRst({\"bWeixinInstall\":\"1\",\"bWeixinOpenApi\":\"0\",\"WeixinVersion\":\"50\"})", last());
		assertTrue(WXAPIFactory.received.isEmpty());
	}

	@Test
	public void getWeixinInfoReportsTheThreeValues() throws Exception {
		Device.install("com.tencent.mm", 1380);
		// GetWeixinInfo only reports the status, and no share is sent even with Weixin present.
		Device.call("doWeixinShare {\"Scene\":\"GetWeixinInfo\"}");
		assertEquals("OnWeixinShareRst({\"bWeixinInstall\":\"1\",\"bWeixinOpenApi\":\"1\",\"WeixinVersion\":\"1380\"})", last());
		assertTrue(WXAPIFactory.received.isEmpty());
	}

	@Test
	public void qqShareReachesQQAndTheGameGetsCodeOne() throws Exception {
		Device.install("com.tencent.mobileqq", 1);
		// ImageUrl is appended to LINK before the closing brace.
		Device.call("doQQShare " + LINK + ",\"ImageUrl\":\"https://example.com/c.png\"}");
		assertEquals(1, Tencent.received.size());
		Bundle share = Tencent.received.get(0);
		// The appid comes from the bridge, not the JSON; the other four values carry Title, Desc,
		// PageUrl and ImageUrl as title, summary, targetUrl and imageUrl.
		assertArrayEquals(new String[] { "1000000000", "Castle", "Level 30", "https://example.com/c", "https://example.com/c.png" },
				new String[] { share.getString("appid"), share.getString("title"), share.getString("summary"),
						share.getString("targetUrl"), share.getString("imageUrl") });
		assertTrue(last().startsWith("OnQQShareRst({\"code\":1,"));
	}

	@Test
	public void qqShareWithoutQQGivesCodeMinusOne() throws Exception {
		Device.call("doQQShare " + LINK + "}");
		// Without QQ installed the code is -1 and Tencent receives nothing.
		assertTrue(last().startsWith("OnQQShareRst({\"code\":-1,"));
		assertTrue(Tencent.received.isEmpty());
	}
}
