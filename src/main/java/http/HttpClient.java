/*
 * Sends one blocking request over HttpURLConnection. A caller fills an HttpRequestImpl through the
 * HttpRequest setters and passes it to execute. execute rewrites the URL through
 * RetrofitFactory.resolveBaseUrl, sets timeouts, method and headers, and writes a POST body. It
 * then reads the status and the whole body text into an HttpResponse. The connection is
 * disconnected whether the request succeeds or fails.
 */
package http;

import com.common.android.library_common.http.RetrofitFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The ad SDK's small HTTP client. It never throws: a failed request answers code -1 with an empty
 * body. The "superclean.api.host" setting sends every request to that host, path kept, as it does
 * for the app's own requests.
 */
public class HttpClient {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    /**
     * Setters that describe a request; execute casts to HttpRequestImpl, so it works only with
     * that implementation.
     */
    public interface HttpRequest {
        void setUrl(String url);

        void url(String url);

        void setHeaders(Map<String, String> headers);

        void setMethod(int method);

        void setBody(byte[] body);
    }

    public static class HttpRequestImpl implements HttpRequest {
        String url;
        Map<String, String> headers;
        /**
         * GET unless set; any value other than METHOD_POST is sent as GET.
         */
        int method = METHOD_GET;
        byte[] body;

        @Override
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Does the same as setUrl; both write the one url field.
         */
        @Override
        public void url(String url) {
            this.url = url;
        }

        @Override
        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public void setMethod(int method) {
            this.method = method;
        }

        @Override
        public void setBody(byte[] body) {
            this.body = body;
        }
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }

    /**
     * getCode and code, and getBody and body, return the same values.
     */
    public static class HttpResponse {
        private final int code;
        private final Body body;

        HttpResponse(int code, String body) {
            this.code = code;
            this.body = new Body(body);
        }

        public int getCode() {
            return code;
        }

        public int code() {
            return code;
        }

        public Body getBody() {
            return body;
        }

        public Body body() {
            return body;
        }
    }

    public HttpResponse execute(HttpRequest request) {
        HttpRequestImpl r = (HttpRequestImpl) request;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(RetrofitFactory.resolveBaseUrl(r.url)).openConnection();
            // Ten seconds each for connecting and for every read; a timeout throws and becomes a
            // -1 response.
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(10_000);
            conn.setRequestMethod(r.method == METHOD_POST ? "POST" : "GET");
            if (r.headers != null) {
                for (Map.Entry<String, String> h : r.headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // A body is sent only for POST; Content-Type is set after the caller's headers, so it
            // replaces any they gave.
            if (r.method == METHOD_POST && r.body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(r.body);
                }
            }
            int code = conn.getResponseCode();
            // For status 400 and above getInputStream throws, so the error stream is read instead;
            // it can be null when there is no body, which gives an empty string.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new HttpResponse(code, in == null ? "" : read(in));
        } catch (Exception e) {
            // A malformed URL, a refused connection, a timeout or a failed write all end here.
            return new HttpResponse(-1, "");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 only at end of stream, never 0 for this 4096-byte buffer, so the
            // loop ends there.
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
