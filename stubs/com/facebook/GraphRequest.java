// Stand-in for the Facebook SDK's GraphRequest (com.facebook).
// Facebook's Graph API can't be had here. Requests are answered, on the main looper, from the
// signed-in account (see LoginManager): "me" gives its id, name and token_for_business (the id),
// limited to the requested fields; edges of "me" (friends, ...) give an empty list, since the
// stand-in knows no other users. A missing or stale token, or another path, gets an error instead.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    /**
     * httpMethod is ignored: every request is answered the same way, whereas the real SDK sends
     * the request with that HTTP method.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return error("no access token");
        }
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current == null || !current.getToken().equals(accessToken.getToken())) {
            return error("not the signed-in account's access token");
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        String fields = parameters.getString("fields");
        int query = path.indexOf('?');
        if (query >= 0) {
            for (String pair : path.substring(query + 1).split("&")) {
                if (pair.startsWith("fields=") && fields == null) {
                    fields = pair.substring("fields=".length());
                }
            }
            path = path.substring(0, query);
        }
        try {
            if (path.equals("me")) {
                return new GraphResponse(me(accessToken.getUserId(), fields), null);
            }
            if (path.startsWith("me/")) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return error("unknown path: " + path);
    }

    private static JSONObject me(String userId, String fields) throws JSONException {
        List<String> wanted = Arrays.asList((fields == null ? "id,name" : fields).split(","));
        Profile profile = Profile.getCurrentProfile();
        JSONObject object = new JSONObject();
        object.put("id", userId);
        // The name is given only when the current Profile has this id; the real Graph API returns
        // the account's name whatever Profile holds.
        if (wanted.contains("name") && profile != null && userId.equals(profile.getId())) {
            object.put("name", profile.getName());
        }
        if (wanted.contains("token_for_business")) {
            object.put("token_for_business", userId);
        }
        return object;
    }

    private static GraphResponse error(String message) {
        return new GraphResponse(null, new FacebookRequestError(message));
    }
}
