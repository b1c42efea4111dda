/*
 * Volley request that sends a JSON object as its body and parses the answer as a JSONArray. The
 * result goes to the listener, and a body that can't be parsed goes to the error listener.
 */
package si.bratalix.tronpos.tronoffice;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Sends a JSON object and reads a JSON array as the answer.
 */
public class CustomJsonArrayRequest extends JsonRequest<JSONArray> {

    public CustomJsonArrayRequest(int method, String url, JSONObject jsonRequest,
                                  Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null jsonRequest sends no body; otherwise the object's toString text is the request
        // body.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the charset from the Content-Type header, or PROTOCOL_CHARSET
            // when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // Passing the parsed cache headers lets Volley's cache keep the answer by its HTTP
            // caching rules.
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // An unknown charset or text that is not a JSON array, such as a single object, ends
            // as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
