// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): a Graph answer; an error
// answer has no JSON object.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) { this.json = json; }

    public JSONObject getJSONObject() { return json; }

    @Override
    public String toString() { return "GraphResponse{" + (json != null ? json : "error") + "}"; }
}
