/*
 * Checks that BaseHttpStack's performRequest turns the HttpResponse returned by executeRequest
 * into an Apache HttpResponse with the same status, headers in order, and body. answering supplies
 * a stack whose executeRequest ignores its arguments and returns a fixed response, which is why
 * both tests can pass a null request.
 */
package com.mopub.volley.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mopub.volley.Header;
import com.mopub.volley.Request;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.apache.http.util.EntityUtils;
import org.junit.Test;

public class BaseHttpStackTest {

	static BaseHttpStack answering(final HttpResponse response) {
		return new BaseHttpStack() {
			@Override
			public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) {
				return response;
			}
		};
	}

	@Test
	public void performRequestCopiesStatusHeadersAndContent() throws Exception {
		byte[] body = "hello".getBytes("UTF-8");
		// Two Set-Cookie headers around another one check that duplicates are kept apart and that
		// their order survives the copy.
		HttpResponse response = new HttpResponse(201, Arrays.asList(new Header("Set-Cookie", "a=1"),
				new Header("Content-Type", "text/plain"), new Header("Set-Cookie", "b=2")), body.length,
				new ByteArrayInputStream(body));

		org.apache.http.HttpResponse copy = answering(response).performRequest(null, Collections.<String, String>emptyMap());

		assertEquals(201, copy.getStatusLine().getStatusCode());
		org.apache.http.Header[] headers = copy.getAllHeaders();
		assertEquals(3, headers.length);
		assertEquals("Set-Cookie: a=1", headers[0].toString());
		assertEquals("Content-Type: text/plain", headers[1].toString());
		assertEquals("Set-Cookie: b=2", headers[2].toString());
		// 5 is the byte length of "hello" in UTF-8, the length passed to the constructor.
		assertEquals(5, copy.getEntity().getContentLength());
		assertArrayEquals(body, EntityUtils.toByteArray(copy.getEntity()));
	}

	@Test
	public void noContentGivesNoEntity() throws Exception {
		// Built without a length or stream, so the copy must carry no entity at all.
		HttpResponse response = new HttpResponse(204, Collections.<Header>emptyList());
		org.apache.http.HttpResponse copy = answering(response).performRequest(null, Collections.<String, String>emptyMap());
		assertEquals(204, copy.getStatusLine().getStatusCode());
		assertNull(copy.getEntity());
	}
}
