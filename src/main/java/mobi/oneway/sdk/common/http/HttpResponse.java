/*
 * Holds the outcome of an HTTP request: status code, headers, body bytes, duration, an optional
 * file and an error. The constructor is package-private, so only this package creates instances
 * and fills them through setters. setError returns the response itself, so it can be chained.
 * Success is decided only by the ResponseType.
 */
package mobi.oneway.sdk.common.http;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpResponse {

    private int statusCode;
    private ResponseType type;
    private Map<String, List<String>> headers;
    private byte[] body;
    private long duration;
    private File file;
    private Throwable error;

    HttpResponse(ResponseType type) {
        this.setType(type);
    }

    /**
     * Needs a type to be set; with a null type this throws NullPointerException.
     */
    public String getTypeName() {
        return getType().getName();
    }

    public HttpResponse setError(Throwable error) {
        this.error = error;
        return this;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setType(ResponseType type) {
        this.type = type;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * Decodes with the platform default charset; a missing body gives null, not an empty string.
     */
    public String getBodyString() {
        if (this.body == null) {
            return null;
        }
        return new String(this.body);
    }

    public File getFile() {
        return file;
    }

    public ResponseType getType() {
        return type;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public long getDuration() {
        return duration;
    }


    /**
     * False when no type is set; otherwise the type alone decides.
     */
    public boolean isSuccess() {
        return this.type != null && this.type.isSuccess();
    }

    public int getStatusCode() {
        return statusCode;
    }
}
