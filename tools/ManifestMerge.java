/*
 * Reads the app manifest into a DOM, copies library nodes into it one library at a time in
 * argument order, and writes the result to the first argument. main drives the merge; importClean
 * deep-copies a library element into the app document and hands it to clean, which rewrites
 * attributes at every depth. find, child and children look only at direct children of an element,
 * so nested matches are never seen. One namespace-aware DocumentBuilder parses every file, which
 * getAttributeNS and getLocalName rely on.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Minimal manifest merger (run as a single-file program: java ManifestMerge.java ...).
 * Adds the application components (provider, service, receiver, activity, meta-data, ...) and
 * uses-permission entries of library manifests to the app manifest, resolving relative class names
 * against the library package, replacing ${applicationId} and dropping tools:* attributes.
 * An element whose tag and android:name the app already has gets only the missing children
 * (that is how androidx.startup's InitializationProvider collects its meta-data).
 * Adds <uses-sdk> from -Dmin.sdk / -Dtarget.sdk when the app manifest has none.
 *
 * usage: java ManifestMerge.java OUT.xml APP.xml [LIB.xml ...]
 */
public class ManifestMerge {
    /**
     * Attributes are matched by namespace URI, so any prefix bound to these URIs counts.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getLocalName gives null and the android:name and tools
        // lookups would not match.
        f.setNamespaceAware(true);
        DocumentBuilder b = f.newDocumentBuilder();
        Document app = b.parse(new File(args[1]));
        Element manifest = app.getDocumentElement();
        // Replaces ${applicationId} in every imported attribute value.
        String appPackage = manifest.getAttribute("package");
        Element application = child(manifest, "application");
        // Created so library components always have a parent; it is also the anchor before which
        // permissions are inserted.
        if (application == null) {
            application = app.createElement("application");
            manifest.appendChild(application);
        }
        for (int i = 2; i < args.length; i++) {
            Document lib = b.parse(new File(args[i]));
            Element libManifest = lib.getDocumentElement();
            String libPackage = libManifest.getAttribute("package");
            // A permission is added once per android:name, so repeats across libraries or with the
            // app are skipped, and it is kept ahead of the application element.
            for (Element perm : children(libManifest, "uses-permission")) {
                if (find(manifest, "uses-permission", perm.getAttributeNS(ANDROID, "name")) == null) {
                    manifest.insertBefore(importClean(app, perm, appPackage, libPackage), application);
                }
            }
            Element libApp = child(libManifest, "application");
            // A library with no application element contributes only its permissions.
            if (libApp == null) continue;
            for (Element comp : children(libApp, null)) {
                // Cleaned before the lookup, so a relative ".Foo" from package com.lib becomes
                // com.lib.Foo and matches an app entry written in full.
                Element imported = importClean(app, comp, appPackage, libPackage);
                // Elements without android:name all compare equal, so a second one with the same
                // tag only adds its children to the first.
                Element existing = find(application, imported.getTagName(), imported.getAttributeNS(ANDROID, "name"));
                if (existing == null) {
                    application.appendChild(imported);
                } else {
                    // children returns a separate list, so appending c to existing, which moves it
                    // out of imported, does not disturb this loop.
                    for (Element c : children(imported, null)) {
                        // Merging goes one level deep: a child already present is not merged
                        // further.
                        if (find(existing, c.getTagName(), c.getAttributeNS(ANDROID, "name")) == null) {
                            existing.appendChild(c);
                        }
                    }
                }
            }
        }
        // Runs only when the app declares no uses-sdk and min.sdk is set; -Dmin.sdk=21 alone gives
        // both attributes 21.
        if (child(manifest, "uses-sdk") == null && System.getProperty("min.sdk") != null) {
            Element sdk = app.createElement("uses-sdk");
            sdk.setAttributeNS(ANDROID, "android:minSdkVersion", System.getProperty("min.sdk"));
            sdk.setAttributeNS(ANDROID, "android:targetSdkVersion", System.getProperty("target.sdk", System.getProperty("min.sdk")));
            // Placed as the very first child, ahead of any leading whitespace text node.
            manifest.insertBefore(sdk, manifest.getFirstChild());
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(app), new StreamResult(new File(args[0])));
    }

    static Element importClean(Document into, Element e, String appPackage, String libPackage) {
        // Deep import copies the element and all descendants into the app document; the library
        // document stays unchanged.
        Element copy = (Element) into.importNode(e, true);
        clean(copy, appPackage, libPackage, true);
        return copy;
    }

    /**
     * component is true only for the top element, so class names are resolved there alone, while
     * ${applicationId} is replaced at every depth.
     */
    static void clean(Element e, String appPackage, String libPackage, boolean component) {
        NamedNodeMap attrs = e.getAttributes();
        List<Attr> drop = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            // Removals are collected and done after the loop, since removing from the live
            // NamedNodeMap while indexing it would skip attributes.
            if (TOOLS.equals(a.getNamespaceURI()) || "xmlns:tools".equals(a.getName())) {
                drop.add(a);
                continue;
            }
            String v = a.getValue().replace("${applicationId}", appPackage);
            // Restricting this to component tags keeps permission and meta-data names from being
            // prefixed.
            if (component && ANDROID.equals(a.getNamespaceURI()) && "name".equals(a.getLocalName()) && isComponent(e.getTagName())) {
                // With package com.lib, ".Foo" and "Foo" both become com.lib.Foo; "a.b.Foo" stays
                // as written.
                if (v.startsWith(".")) v = libPackage + v;
                else if (!v.contains(".")) v = libPackage + "." + v;
            }
            a.setValue(v);
        }
        for (Attr a : drop) e.removeAttributeNode(a);
        for (Element c : children(e, null)) clean(c, appPackage, libPackage, false);
    }

    static boolean isComponent(String tag) {
        return tag.equals("activity") || tag.equals("activity-alias") || tag.equals("service")
                || tag.equals("receiver") || tag.equals("provider");
    }

    static Element find(Element parent, String tag, String name) {
        for (Element c : children(parent, tag)) {
            // Returns the first match in document order; a missing attribute reads as an empty
            // string, never null.
            if (c.getAttributeNS(ANDROID, "name").equals(name)) return c;
        }
        return null;
    }

    static Element child(Element parent, String tag) {
        List<Element> l = children(parent, tag);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Only direct Element children are kept, with text and comments skipped; a null tag matches
     * any element, and tags compare by qualified name.
     */
    static List<Element> children(Element parent, String tag) {
        List<Element> out = new ArrayList<>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) out.add((Element) n);
        }
        return out;
    }
}
