/*
 * Holds one flagged app and converts it to JSON and back. The scanner fills it through
 * addPermission, addIdentifier and the two setters. toJson writes every field under fixed keys and
 * load reads the same keys, so changing a key in one method needs the same change in the other.
 * Whether the app still exists is asked of the package manager on each isActive call, while
 * installed is only the stored flag.
 */
package com.security.scanner.model2;

import android.content.Context;

import com.security.scanner.contract.Problem;
import com.security.scanner.notification.DialogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An app flagged by a scan: the risky permissions it requests and the ad-SDK activities it
 * declares. The name is the package name, so two AppProblems of one package are equal. Stored
 * under the "app" tag that ProblemFactoryImpl maps back to this class.
 */
public class AppProblem extends NamedItem implements Problem {
    /**
     * Insertion-ordered sets drop an entry equal to one already present, and toJson writes entries
     * in the order they were first added.
     */
    private final Set<PermissionEntry> permissions = new LinkedHashSet<>();
    private final Set<Identifier> adIdentifiers = new LinkedHashSet<>();
    /**
     * Both flags default to true, and load uses the same default when a key is missing.
     */
    private boolean installed = true;
    private boolean fromKnownSource = true;

    public AppProblem() {
    }

    public AppProblem(String packageName) {
        super(packageName);
    }

    @Override
    public ProblemType getType() {
        return ProblemType.AppProblem;
    }

    @Override
    public String getPackageName() {
        return getName();
    }

    /**
     * An app that is still installed can be fixed by removing it.
     */
    @Override
    public boolean isFixable() {
        return installed;
    }

    @Override
    public boolean isActive(Context context) {
        // Checked live on every call, so it turns false as soon as the package is uninstalled,
        // whatever the installed flag says.
        return DialogHelper.isInstalled(context, getPackageName());
    }

    public void addIdentifier(Identifier identifier) {
        adIdentifiers.add(identifier);
    }

    public void addPermission(PermissionEntry permission) {
        permissions.add(permission);
    }

    public Collection<PermissionEntry> getPermissions() {
        // Returns the set itself, so changes made through the returned collection change this
        // problem.
        return permissions;
    }

    public Iterable<PermissionEntry> getPermissionEntries() {
        return permissions;
    }

    public Collection<Identifier> getAdIdentifiers() {
        return adIdentifiers;
    }

    public boolean isFromKnownSource() {
        return fromKnownSource;
    }

    public void setFromKnownSource(boolean fromKnownSource) {
        this.fromKnownSource = fromKnownSource;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "app");
        json.put("package", getPackageName());
        json.put("installed", installed);
        json.put("knownSource", fromKnownSource);
        JSONArray permissionArray = new JSONArray();
        for (PermissionEntry permission : permissions) {
            JSONObject entry = new JSONObject();
            // Each permission becomes an object holding its name and level; identifiers below are
            // stored as plain strings because only their value is kept.
            entry.put("name", permission.getPermission());
            entry.put("level", permission.getLevel());
            permissionArray.put(entry);
        }
        json.put("permissions", permissionArray);
        JSONArray identifierArray = new JSONArray();
        for (Identifier identifier : adIdentifiers) {
            identifierArray.put(identifier.getValue());
        }
        json.put("identifiers", identifierArray);
        return json;
    }

    @Override
    public void load(JSONObject json) {
        // A missing "package" key gives an empty name, and a missing "level" reads as 0.
        setName(json.optString("package"));
        installed = json.optBoolean("installed", true);
        fromKnownSource = json.optBoolean("knownSource", true);
        // The sets are cleared first, so loading into a used object replaces its entries instead
        // of merging with them.
        permissions.clear();
        JSONArray permissionArray = json.optJSONArray("permissions");
        if (permissionArray != null) {
            for (int i = 0; i < permissionArray.length(); i++) {
                JSONObject entry = permissionArray.optJSONObject(i);
                // Array elements that are not JSON objects are skipped.
                if (entry != null) {
                    permissions.add(new PermissionEntry(entry.optString("name"), entry.optInt("level")));
                }
            }
        }
        adIdentifiers.clear();
        JSONArray identifierArray = json.optJSONArray("identifiers");
        if (identifierArray != null) {
            for (int i = 0; i < identifierArray.length(); i++) {
                adIdentifiers.add(new Identifier(identifierArray.optString(i)));
            }
        }
    }
}
