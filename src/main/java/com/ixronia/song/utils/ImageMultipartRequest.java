/*
 * Builds a Volley request whose body is multipart/form-data. getBody writes each text parameter,
 * then each file part, with this instance's boundary between them, and then the closing boundary.
 * The response is handed to the listener raw, with only a cache entry read from its headers.
 * Subclasses supply the fields by overriding getParams and getByteData.
 */
package com.ixronia.song.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A multipart/form-data request: the text parts come from getParams(), the file parts from
 * getByteData(). The listener gets the raw network response.
 */
public class ImageMultipartRequest extends Request<NetworkResponse> {

    private static final String TWO_HYPHENS = "--";
    private static final String LINE_END = "\r\n";

    /**
     * The boundary is fixed per request object, so getBodyContentType and getBody always name the
     * same one.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public ImageMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * The file parts by form field name; none unless a subclass gives them.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // A null map means the body has text parts only; getBody checks for it.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null. Without an override, the body holds only
            // the closing boundary.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each value is encoded with getParamsEncoding. A null value throws a
                    // NullPointerException at getBytes.
                    writePart(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"",
                            entry.getValue().getBytes(getParamsEncoding()));
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart dataPart = entry.getValue();
                    // A file part's headers span two lines, the disposition with the filename and
                    // then the Content-Type. writePart adds the blank line that ends them.
                    writePart(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + dataPart.fileName + "\"" + LINE_END
                            + "Content-Type: " + dataPart.type, dataPart.content);
                }
            }
            // The closing delimiter is the boundary with two hyphens on both sides, for example
            // --apiclient-N-- followed by CRLF.
            bos.write((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes(getParamsEncoding()));
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail, so an IOException here can only be
            // an unsupported encoding name from getBytes, hence the message.
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
        return bos.toByteArray();
    }

    /**
     * One part: the boundary line, the part headers, a blank line, the content.
     */
    private void writePart(ByteArrayOutputStream bos, String headers, byte[] content) throws IOException {
        bos.write((TWO_HYPHENS + boundary + LINE_END + headers + LINE_END + LINE_END).getBytes(getParamsEncoding()));
        bos.write(content);
        bos.write(LINE_END.getBytes(getParamsEncoding()));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response is passed on unchanged; only the cache entry is derived from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file part: the filename and MIME type go into its headers, and the bytes are written as
     * its content.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
