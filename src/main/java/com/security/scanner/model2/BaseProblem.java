/*
 * Abstract base for system-level problems. Subclasses supply the key, icons, texts and action, and
 * this class fixes the type, identity and JSON form. Two instances are equal whenever they share a
 * runtime class, so a hash-based set holds at most one problem of each subclass. Serialization
 * writes only the key under "type", and loading reads nothing back.
 */
package com.security.scanner.model2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.security.scanner.contract.Problem;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseProblem implements Problem {

    public abstract String getKey();
    public abstract Drawable getIcon(Context context);
    public abstract Drawable getLargeIcon(Context context);
    public abstract String getTitle(Context context);
    public abstract String getMessage(Context context);
    public abstract String getSummary(Context context);
    public abstract void execute(Context context);

    @Override
    public Problem.ProblemType getType() {
        return Problem.ProblemType.SystemProblem;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", getKey());
        return json;
    }

    @Override
    public void load(JSONObject jsonObject) {
    }
}
