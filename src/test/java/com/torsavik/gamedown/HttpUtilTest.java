/*
 * Calls two HttpUtil helpers with a plain http URL and expects each to return JSON with status 0
 * instead of throwing.
 */
package com.torsavik.gamedown;

import static org.junit.Assert.assertEquals;

import com.torsavik.gamedown.utils.netUtils.HttpUtil;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Test
	public void httpsHelpersAnswerAPlainHttpUrlWithAFailedReply() throws Exception {
		String url = "http://127.0.0.1/am/api/1/contact/info";
		assertEquals(0, new JSONObject(HttpUtil.executeSimpleGetAuthorRequest__(url)).getInt("status"));
		// A DELETE with an empty body and a JSON content type; its reply is parsed the same way.
		assertEquals(0, new JSONObject(HttpUtil.httpDataRequest_(url, "application/json", HttpMethod.DELETE, "")).getInt("status"));
	}
}
