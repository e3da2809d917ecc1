/*
 * Keeps a set of JSON-serializable items in memory and mirrors it to a file in the app's storage
 * directory with the shape {"data": [ ... ]}. The constructor either loads an existing file or
 * creates one holding an empty array; after that, changes stay in memory until save is called.
 * Each element is rebuilt by passing its "type" string to the ProblemFactory and letting the new
 * object load its own fields. Mutators notify the optional ChangeListener only when the set really
 * changed.
 */
package com.security.scanner.model2;

import android.content.Context;
import android.util.Log;

import com.security.scanner.contract.ChangeListener;
import com.security.scanner.contract.JsonSerializable;
import com.security.scanner.contract.MutableStore;
import com.security.scanner.contract.ProblemFactory;
import com.security.scanner.notification.DialogHelper;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonStore<T extends JsonSerializable> implements MutableStore<T> {
    Context context = null;
    ChangeListener changeListener = null;
    String filePath = null;
    ProblemFactory<T> factory = null;
    /**
     * Hash set semantics: the items' equals and hashCode decide duplicates, and iteration order,
     * and so the saved order, is unspecified.
     */
    private Set<T> items;

    public JsonStore(Context context, String fileName, ProblemFactory<T> problemFactory) {
        this.context = context;
        this.factory = problemFactory;
        this.items = new HashSet();
        this.filePath = DialogHelper.getStoragePath(this.context) + File.separatorChar + fileName;
        if (DialogHelper.fileExists(this.filePath)) {
            // An existing file fills items from disk, and no listener is notified.
            load();
            return;
        }
        // First use: create the store file with an empty data array
        try {
            DialogHelper.writeFile(context, this.filePath, "{\n  \"data\": [  ]\n}\n");
        } catch (IOException e) {
            // A write failure is only logged; items stays empty, and the file may not exist until
            // the next successful save.
            Log.d("SScannerAv-Json", "Error writing to file from .ctor: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public Set<T> getItems() {
        // Returns the live set, so callers that modify it directly bypass the change notification.
        return this.items;
    }

    public boolean add(T t) {
        // A duplicate add returns false and does not notify.
        boolean add = this.items.add(t);
        if (add) {
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
        return add;
    }

    public boolean addAll(Collection<? extends T> collection) {
        boolean addAll = this.items.addAll(collection);
        if (addAll) {
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
        return addAll;
    }

    public int size() {
        return this.items.size();
    }

    public void load() {
        try {
            // The set is replaced before parsing, so a JSONException partway through leaves only
            // the elements read so far; the listener is not told about the reload.
            this.items = new HashSet();
            JSONArray jSONArray = new JSONObject(DialogHelper.readFile(this.context, this.filePath)).getJSONArray("data");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // Every element needs a "type" key naming one of the factory's kinds.
                T create = this.factory.create(jSONObject.getString("type"));
                create.load(jSONObject);
                this.items.add(create);
            }
        } catch (JSONException e) {
            Log.d("SScannerAv-Json", "Error reading from file: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void clear() {
        // Clearing an empty store does nothing and sends no notification.
        if (size() == 0) {
            return;
        }
        this.items.clear();
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    @Override
    public boolean remove(T t) {
        boolean remove = this.items.remove(t);
        if (remove) {
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
        return remove;
    }

    /**
     * Serializes the whole set as one new JSON document on every call; synchronized so that two
     * saves on this store don't interleave. Errors are logged, not thrown.
     */
    public synchronized void save() {
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator<T> it = this.items.iterator();
            while (it.hasNext()) {
                jSONArray.put(it.next().toJson());
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("data", jSONArray);
            DialogHelper.writeFile(this.context, this.filePath, jSONObject.toString());
        } catch (JSONException e) {
            Log.d("SScannerAv-Json", "Error writing to file: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e2) {
            Log.d("SScannerAv-Json", "Error writing to file: " + e2.getMessage());
            e2.printStackTrace();
        }
    }
}
