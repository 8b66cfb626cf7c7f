/*
 * Tests the HTTP link bridge against a local HttpServer bound to a free port. The handler logs
 * each request's method and URI into requests and answers every path with the same JSON body,
 * using status 200 only on /link. The bridge passes the body on for a success, and an empty string
 * for a failing status, a closed server or no network. The third test calls connectHttp.httpLink
 * directly to show that two requests in flight each reach their own listener.
 */
package com.alvelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpLinkTest {
	private AppActivity activity;
	private HttpServer server;
	/**
	 * Copy-on-write because the server handler adds entries from its own thread while the test
	 * reads them.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();

	// A server on this machine: /link answers a body, any other path 500
	@Before
	public void start() throws Exception {
		activity = Device.start();
		// Port 0 lets the system pick a free port, which address reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			byte[] body = "{\"friends\":3}".getBytes("UTF-8");
			// The length is sent up front, so the 500 response still carries the body, yet the
			// bridge reports it as empty.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/link") ? 200 : 500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String address(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void callHttpLinkGivesTheBody() throws Exception {
		Device.call("doCallHttpLink " + address("/link"));
		assertEquals(List.of("GET /link"), requests);
		assertTrue(Cocos2dxEngine.received().contains("OnCallHttpLinkRst({\"friends\":3})"));
	}

	@Test
	public void failedRequestsGiveEmpty() throws Exception {
		Device.call("doCallHttpLink " + address("/broken"));
		String closed = address("/link");
		// Stopping the server first makes the second call fail to connect, so only the /broken
		// request is logged.
		server.stop(0);
		Device.call("doCallHttpLink " + closed);
		assertEquals(List.of("GET /broken"), requests);
		assertEquals(2, Cocos2dxEngine.received().stream().filter(c -> c.equals("OnCallHttpLinkRst()")).count());
	}

	@Test
	public void overlappingHttpLinksEachAnswerTheirOwnListener() throws Exception {
		List<String> first = new CopyOnWriteArrayList<String>(), second = new CopyOnWriteArrayList<String>();
		connectHttp.httpLink(activity, address("/link"), (type, msg) -> first.add(type + " " + msg));
		connectHttp.httpLink(activity, address("/broken"), (type, msg) -> second.add(type + " " + msg));
		Device.settle();
		assertEquals(List.of("1 {\"friends\":3}"), first);
		// The 500 gives type 1 with an empty message, the same type as the success.
		assertEquals(List.of("1 "), second);
	}

	@Test
	public void noNetworkGivesEmptyWithoutRequest() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the bridge answers empty without sending any request.
		shadowOf(cm).setActiveNetworkInfo(null);
		Device.call("doCallHttpLink " + address("/link"));
		assertTrue(requests.isEmpty());
		assertTrue(Cocos2dxEngine.received().contains("OnCallHttpLinkRst()"));
	}
}
