package com.mopub.volley.toolbox;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Header;
import com.mopub.volley.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An HTTP stack abstraction.
 */
public abstract class BaseHttpStack implements HttpStack {
    /**
     * Executes the provided request.
     *
     * @param request The request to execute.
     * @param additionalHeaders Additional headers to be sent together with {@link
     * Request#getHeaders()}
     * @return The resulting response. Must be non-null.
     * @throws java.io.IOException if the request could not be executed.
     * @throws AuthFailureError if authentication failed.
     */
    public abstract HttpResponse executeRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException, AuthFailureError;


    /**
     * Performs an HTTP request with the given parameters via {@link #executeRequest} and
     * converts the result to an Apache HttpResponse.
     *
     * @throws AuthFailureError if authentication failed.
     */
    @Deprecated
    @Override
    public final org.apache.http.HttpResponse performRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // Adapts the response from executeRequest to an Apache HttpResponse for callers of the
        // deprecated HttpStack interface.
        final HttpResponse response = executeRequest(request, additionalHeaders);
        // The status line always says HTTP/1.1 with an empty reason phrase, because only the
        // status code is taken from the response.
        final org.apache.http.HttpResponse responseCopy = new BasicHttpResponse(
                new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), response.getStatusCode(), ""));
        List<org.apache.http.Header> headerList = new ArrayList<org.apache.http.Header>();
        // Headers are copied one by one in order, so headers with the same name stay separate
        // entries.
        for (Header header : response.getHeaders()) {
            headerList.add(new BasicHeader(header.getName(), header.getValue()));
        }
        responseCopy.setHeaders(headerList.toArray(
                new org.apache.http.Header[headerList.size()]));
        // The original stream is handed to the entity without being read, so reading or closing it
        // consumes the response. With no content, no entity is set.
        final InputStream responseContent = response.getContent();
        if (responseContent != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(responseContent);
            entity.setContentLength(response.getContentLength());
            responseCopy.setEntity(entity);
        }
        return responseCopy;
    }
}
