package com.instabug.bug.screenshot.viewhierarchy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Inspects an activity's views into a tree of ViewHierarchyNodes: type, id, label, bounds,
 * visibility, properties and a picture of each visible view.
 */
public final class ActivityViewInspector {

    /**
     * The inspection shared by every InspectVisibleViewCall, with the state of the last one.
     */
    static final Inspection subscriptionState = new Inspection();

    private ActivityViewInspector() {
    }

    /**
     * The activity's tree, inspected when subscribed to.
     */
    @SuppressWarnings("unchecked")
    public static Observable<ViewHierarchyNode> inspect(Activity activity) {
        ViewHierarchyNode root = new ViewHierarchyNode();
        root.setView(activity.getWindow().getDecorView());
        return Observable.defer(new InspectVisibleViewCall(root));
    }

    static final class Inspection {

        private volatile ViewInspectionState state;

        ViewInspectionState getState() {
            return state;
        }

        /**
         * Fills the node from its view, and its children from the view's children.
         */
        ViewHierarchyNode inspectVisibleView(ViewHierarchyNode node) {
            state = ViewInspectionState.STARTED;
            try {
                fill(node);
                state = ViewInspectionState.COMPLETED;
            } catch (JSONException | RuntimeException e) {
                state = ViewInspectionState.FAILED;
            }
            return node;
        }

        private void fill(ViewHierarchyNode node) throws JSONException {
            View view = node.getView();
            node.setType(view.getClass().getName());
            node.setIdentifier(view.getId() == View.NO_ID ? null : idName(view));
            if (view instanceof TextView) {
                node.setLabel(String.valueOf(((TextView) view).getText()));
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            node.setBoundsRect(new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()));
            Rect clip = new Rect();
            node.setVisible(view.isShown() && view.getGlobalVisibleRect(clip));
            node.setClipRect(clip);

            JSONObject properties = new JSONObject();
            properties.put("alpha", view.getAlpha());
            properties.put("enabled", view.isEnabled());
            properties.put("clickable", view.isClickable());
            properties.put("focused", view.isFocused());
            node.setViewProperties(properties);

            if (node.isVisible() && view.getWidth() > 0 && view.getHeight() > 0) {
                Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(picture));
                node.setScreenshot(picture);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                node.setExpanded(group.getChildCount() > 0);
                for (int i = 0; i < group.getChildCount(); i++) {
                    ViewHierarchyNode child = new ViewHierarchyNode();
                    child.setView(group.getChildAt(i));
                    child.setParent(node);
                    child.setDepth(node.getDepth() + 1);
                    node.addChild(child);
                    fill(child);
                }
            }
        }

        private static String idName(View view) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return String.valueOf(view.getId());
            }
        }
    }
}
