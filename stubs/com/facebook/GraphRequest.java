// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): a Graph request, answered on
// the main thread from the signed-in profile: "me" gives id, name and email; "/{id}/likes" gives the pages it
// likes. Any other path, or no valid token for the current profile, gives an error answer.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(answer())));
    }

    private JSONObject answer() {
        Profile p = Profile.getCurrentProfile();
        if (accessToken == null || accessToken.isExpired() || p == null) return null;
        try {
            // Answers id, name and email whatever fields are set; the Graph API gives only id and
            // name unless fields asks for more.
            if (graphPath.equals("me") || graphPath.equals("/me")) {
                return new JSONObject().put("id", p.getId()).put("name", p.getName()).put("email", p.email);
            }
            if (graphPath.equals("/" + p.getId() + "/likes")) {
                JSONArray data = new JSONArray();
                for (String pageId : p.likedPageIds) {
                    data.put(new JSONObject().put("id", pageId).put("created_time", p.likedTime));
                }
                return new JSONObject().put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
