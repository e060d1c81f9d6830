// Stand-in for the interface that BaseHttpStack implements; the served mopub-volley 2.1.0 no longer has it.
package com.mopub.volley.toolbox;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Request;

import java.io.IOException;
import java.util.Map;

public interface HttpStack {
	org.apache.http.HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError;
}
