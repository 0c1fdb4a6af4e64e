/*
 * A mutable node in a captured view tree. It records the view's identifier, label, type and JSON
 * properties, along with visibility and expansion flags, its screenshot as a Bitmap and a Uri, and
 * its bounds and clip rectangles. It also holds a parent link, a child list and a depth. Nodes are
 * linked only through the setters, so a tree builder must set the parent, add the child and set
 * the depth itself. The class keeps no rules between fields.
 */
package com.instabug.bug.screenshot.viewhierarchy;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ViewHierarchyNode {

    private String identifier;
    private String label;
    private String type;

    private JSONObject viewProperties;
    private JSONObject extraProperties;
    /**
     * Not set by addChild; the parent link and the child list are kept in step only by the caller.
     */
    private ViewHierarchyNode parent;
    /**
     * Starts empty, never null.
     */
    private ArrayList<ViewHierarchyNode> children = new ArrayList<>();

    private boolean visible;
    private boolean expanded;

    private Bitmap screenshot;
    private Uri screenshotUri;
    private Rect boundsRect;
    private Rect clipRect;

    /**
     * Starts at 1 and is changed only through setDepth; nothing here derives it from the parent.
     */
    private int depth = 1;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getViewProperties() {
        return viewProperties;
    }

    public void setViewProperties(JSONObject viewProperties) {
        this.viewProperties = viewProperties;
    }

    public JSONObject getExtraProperties() {
        return extraProperties;
    }

    public void setExtraProperties(JSONObject extraProperties) {
        this.extraProperties = extraProperties;
    }

    public ViewHierarchyNode getParent() {
        return parent;
    }

    public void setParent(ViewHierarchyNode parent) {
        this.parent = parent;
    }

    /**
     * Returns the live list, so changes made through it alter this node.
     */
    public ArrayList<ViewHierarchyNode> getChildren() {
        return children;
    }

    /**
     * Appends one node even if it is already present, and does not set the child's parent or
     * depth.
     */
    public void addChild(ViewHierarchyNode children) {
        this.children.add(children);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

    /**
     * Drops only the Bitmap reference; the screenshot Uri stays set.
     */
    public void clearScreenshot() {
        this.screenshot = null;
    }

    public Uri getScreenshotUri() {
        return screenshotUri;
    }

    public void setScreenshotUri(Uri screenshotUri) {
        this.screenshotUri = screenshotUri;
    }

    public Rect getBoundsRect() {
        return boundsRect;
    }

    public void setBoundsRect(Rect boundsRect) {
        this.boundsRect = boundsRect;
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
    }

    /**
     * Holds a strong reference to the view, keeping it reachable for as long as this node is.
     */
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
