/*
 * Builds each network request and puts it on the application's shared Volley queue under a tag.
 * Form posts go through FormRequest and JSON posts through an anonymous JsonObjectRequest. Both
 * send the saved user and refresh tokens as headers. While parsing the answer, both save new
 * tokens when the user-token header is present. Picture loads send no token headers. The two
 * RequestPost overloads differ only in the listener type they accept.
 */
package com.galvovo.ecar_operation.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;
import com.galvovo.ecar_operation.config.ConstantCache;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Every request of the app goes through here, onto the application's queue. The saved tokens go
 * out as headers, and an answer that carries the token headers updates the saved tokens.
 */
public class VolleyRequestUtil {

    /**
     * Posts the params as a form; answers through the listener's stringListener().
     */
    public static void RequestPost(Context context, String url, String tag, Map<String, String> params, VolleyListenerInterface listener) {
        // Both overloads pass the listener's string and error callbacks to the same FormRequest.
        add(tag, new FormRequest(url, params, listener.stringListener(), listener.errorListener()));
    }

    public static void RequestPost(Context context, String url, String tag, Map<String, String> params, VolleyListenerStringInterface listener) {
        add(tag, new FormRequest(url, params, listener.stringListener(), listener.errorListener()));
    }

    /**
     * Posts the params as a JSON body; answers through the listener's responseListener().
     */
    public static void AddRequestPost(Context context, String url, String tag, Map<String, String> params, VolleyListenerInterface listener) {
        // new JSONObject(params) turns the map into the JSON body, with all values as strings.
        add(tag, new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), listener.responseListener(), listener.errorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                return tokenHeaders();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Tokens are saved before the body is parsed, so they are kept even when the body
                // fails to parse as JSON.
                saveTokens(response);
                return super.parseNetworkResponse(response);
            }
        });
    }

    /**
     * Loads a picture into the view.
     */
    public static void RequestImage(String url, final ImageView imageView) {
        // The URL doubles as the tag. The 0, 0 sizes decode at full size, RGB_565 takes two bytes
        // per pixel, and with a null error listener a failed load leaves the view as it was.
        add(url, new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, null));
    }

    private static void add(String tag, Request<?> request) {
        // A tag lets Volley's queue cancel every request that shares it.
        request.setTag(tag);
        ThisEcarOperateApplication.getRequestQueue().add(request);
    }

    private static Map<String, String> tokenHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Only tokens with a value are sent, so before sign-in the map can be empty.
        if (ThisEcarOperateApplication.userToken != null) {
            headers.put(ConstantCache.TOKEN_HEADER_PARAM, ThisEcarOperateApplication.userToken);
        }
        if (ThisEcarOperateApplication.refreshToken != null) {
            headers.put(ConstantCache.REFTOKEN_HEADER_PARAM, ThisEcarOperateApplication.refreshToken);
        }
        return headers;
    }

    private static void saveTokens(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        // Only the user-token header triggers a save. The refresh value is read alongside it and
        // is null when that header is absent.
        if (headers != null && headers.containsKey(ConstantCache.TOKEN_HEADER_PARAM)) {
            ThisEcarOperateApplication.setTokens(headers.get(ConstantCache.TOKEN_HEADER_PARAM), headers.get(ConstantCache.REFTOKEN_HEADER_PARAM));
        }
    }

    private static class FormRequest extends StringRequest {
        /**
         * Returned from getParams, which Volley calls to build the form-encoded body.
         */
        private final Map<String, String> params;

        FormRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Request.Method.POST, url, listener, errorListener);
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() {
            // A HashMap gives no fixed field order in the encoded body.
            return params;
        }

        @Override
        public Map<String, String> getHeaders() {
            return tokenHeaders();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            saveTokens(response);
            return super.parseNetworkResponse(response);
        }
    }
}
