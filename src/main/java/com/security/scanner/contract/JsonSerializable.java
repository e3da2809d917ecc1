/*
 * Contract for objects that fill themselves from a JSONObject and write themselves back to one.
 */
package com.security.scanner.contract;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {
    void load(JSONObject jSONObject);

    JSONObject toJson() throws JSONException;
}
