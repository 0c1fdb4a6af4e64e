/*
 * Turns raw touch events into readable user-step records. onTouchEvent feeds each event to a
 * gesture detector and a scale detector, and their listeners call handleInteraction with a gesture
 * type and a coordinate. handleInteraction finds the view under that point in the tracked
 * activity, turns a fling into a scroll or swipe by searching the view and its ancestors, and
 * picks a label from the view's text, resource entry name or class name. Depending on which
 * features are enabled, it records a sentence-style user step, a visual step, or both. Two static
 * helpers phrase lifecycle and fragment events as similar sentences.
 */
package com.instabug.library.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.instabug.library.Feature;
import com.instabug.library.FeaturesManager;
import com.instabug.library.Instabug;
import com.instabug.library.model.UserStep;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.tracking.UserStepsRecorder;
import com.instabug.library.util.StringUtility;
import com.instabug.library.visualusersteps.VisualUserStepsRecorder;

/**
 * Detects gestures and records them as user steps.
 */
public class GestureHandler {
    /**
     * Created lazily by getInstance on first use and reused afterwards.
     */
    private static GestureHandler instance;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private GestureHandler() {
        // Both detectors use the application context from Instabug and inner listeners that call
        // back into this instance.
        gestureDetector = new GestureDetector(Instabug.getApplicationContext(), new GestureListener());
        scaleDetector = new ScaleGestureDetector(Instabug.getApplicationContext(), new ScaleListener());
    }

    public static GestureHandler getInstance() {
        if (instance == null) {
            instance = new GestureHandler();
        }

        return instance;
    }

    /**
     * Handles touch events.
     *
     * @param event The motion event.
     */
    public final void onTouchEvent(final MotionEvent event) {
        // Every event goes to both detectors; their return values are ignored, so this method
        // never reports the event as consumed.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
    }

    /**
     * Handles an interaction.
     *
     * @param type   The interaction type.
     * @param x      The x-axis coordinate.
     * @param y      The y-axis coordinate.
     */
    private void handleInteraction(final UserStep.Type type, float x, float y) {
        // Nothing is recorded when no target activity is being tracked.
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        if (activity == null) return;

        // Coordinates are truncated to int, so 120.7 becomes 120, and the search starts at the
        // activity's decor view.
        View targetView = findViewAt(activity.getWindow().getDecorView(), (int) x, (int) y);
        if (targetView == null) return;

        UserStep.Type newType = type;
        // A fling is recorded only as a SCROLL or SWIPE. The touched view, or else its nearest
        // matching ancestor, becomes the target: a fling on a TextView inside a ListView walks up
        // to the ListView and records a scroll on it.
        if (type == UserStep.Type.FLING) {
            TouchTarget target = null;

            if (isScrollable(targetView)) {
                target = TouchTarget.ofScrollable(targetView);
            } else if (isSwipeable(targetView)) {
                target = TouchTarget.ofSwipeable(targetView);
            } else {
                ViewParent parent = targetView.getParent();
                // Climbs one parent at a time and stops at the first parent that is not a
                // ViewGroup; at each level scrollable is checked before swipeable.
                while (parent != null && parent instanceof ViewGroup) {
                    View parentView = (View) parent;
                    if (isScrollable(parentView)) {
                        target = TouchTarget.ofScrollable(parentView);
                        break;
                    } else if (isSwipeable(parentView)) {
                        target = TouchTarget.ofSwipeable(parentView);
                        break;
                    }

                    parent = parent.getParent();
                }
            }

            // With no match the fling is dropped and nothing is recorded.
            if (target == null) {
                // A fling event was detected but no corresponding scrollable or swipeable target was matched
                return;
            }

            targetView = target.view;
            if (target.type == TouchTarget.TargetType.SCROLLABLE) {
                newType = UserStep.Type.SCROLL;
            } else if (target.type == TouchTarget.TargetType.SWIPEABLE) {
                newType = UserStep.Type.SWIPE;
            }
        }

        String targetContent = null;
        if (targetView instanceof TextView) {
            TextView textView = (TextView) targetView;
            // Only text held as a plain String is used; styled or other CharSequence text leaves
            // targetContent null, so the label falls back to the resource name or class name.
            if (textView.getText() instanceof String) {
                targetContent = (String) textView.getText();

                targetContent = StringUtility.trimString(targetContent, 15);
            }
        }

        if (targetView != null) {
            // Null when the view has no id or the id has no resource entry.
            String targetId = getResourceName(activity, targetView.getId());

            // User steps was enabled
            if (FeaturesManager.getInstance().getFeatureState(Feature.TRACK_USER_STEPS) == Feature.State.ENABLED) {
                String targetClassName = targetView.getClass().getName();
                String activityClassName = activity.getClass().getName();

                StringBuilder messageBuilder = new StringBuilder();
                switch (newType) {
                    case PINCH:
                        // A pinch names only the activity's fully qualified class, never the
                        // touched view.
                        messageBuilder.append("Pinch in ").append(activityClassName);
                        break;
                    case TAP:
                    case DOUBLE_TAP:
                    case LONG_PRESS:
                    case SCROLL:
                    case SWIPE:
                        String interactionDescription = "";
                        switch (newType) {
                            case TAP:
                                interactionDescription = "Tap";
                                break;
                            case DOUBLE_TAP:
                                interactionDescription = "Double tap";
                                break;
                            case LONG_PRESS:
                                interactionDescription = "Long press";
                                break;
                            case SCROLL:
                                interactionDescription = "Scroll";
                                break;
                            case SWIPE:
                                interactionDescription = "Swipe";
                                break;
                            case PINCH:
                                interactionDescription = "Pinch";
                                break;
                        }

                        // The label prefers the view's text, then its resource name, then its
                        // class name. For a tap on a Button reading Submit the result is: Tap in
                        // "Submit" of type "android.widget.Button" in "com.example.MainActivity".
                        messageBuilder
                                .append(interactionDescription).append(" in ");
                        if (targetContent != null && !targetContent.isEmpty()) {
                            messageBuilder
                                    .append("\"").append(targetContent).append("\"")
                                    .append(" of type ").append("\"").append(targetClassName).append("\"");
                        } else if (targetId != null) {
                            messageBuilder
                                    .append("\"").append(targetId).append("\"")
                                    .append(" of type ").append("\"").append(targetClassName).append("\"");
                        } else {
                            messageBuilder.append("\"").append(targetClassName).append("\"");
                        }
                        messageBuilder.append(" in \"").append(activityClassName).append("\"");
                        break;
                    case SHAKE:
                        messageBuilder.append("The user shook the phone in ").append(activityClassName);
                        break;
                }

                String userStep = messageBuilder.toString();
                UserStepsRecorder.getInstance().addUserStep(newType, userStep);
            }

            // Visual user step
            if (FeaturesManager.getInstance().getFeatureState(Feature.REPRO_STEPS) == Feature.State.ENABLED) {
                String text = targetContent;
                if (text == null || text.isEmpty()) {
                    if (targetId != null) {
                        text = targetId;
                    } else {
                        text = targetView.getClass().getName();
                    }
                }

                // For a pinch the label is replaced by the activity's simple name, since no single
                // view is the target.
                if (newType == UserStep.Type.PINCH) {
                    text = activity.getClass().getSimpleName();
                }

                VisualUserStepsRecorder.getInstance().addVisualUserStep(newType, activity.getClass().getSimpleName(), text);
            }
        }
    }

    /**
     * Checks whether the view is scrollable.
     *
     * @param view The view to check.
     * @return {@code true} if scrollable otherwise {@code false}.
     */
    private static boolean isScrollable(View view) {
        // RecyclerView and TabLayout are matched by exact class name, so their subclasses do not
        // count; the other types match subclasses through instanceof.
        return view instanceof ScrollView ||
                view instanceof HorizontalScrollView ||
                view instanceof GridView ||
                view instanceof ListView ||
                view instanceof WebView ||
                view instanceof NestedScrollView ||
                view.getClass().getName().equals("android.support.v7.widget.RecyclerView") ||
                view.getClass().getName().equals("android.support.design.widget.TabLayout");
    }

    /**
     * Checks whether the view is swipeable.
     *
     * @param view The view to check.
     * @return {@code true} if swipeable otherwise {@code false}.
     */
    private static boolean isSwipeable(View view) {
        return view instanceof SwitchCompat ||
                view instanceof AbsSeekBar ||
                view instanceof ViewPager;
    }

    /**
     * Returns the resource name of a given id.
     *
     * @param context of the app
     * @param id      The id of the view.
     * @return The name of the resource.
     */
    private static String getResourceName(Context context, int id) {
        // A view without an id returns null before any resource lookup.
        if (id == View.NO_ID) return null;

        try {
            if (context == null || context.getResources() == null) {
                return null;
            }
            // getResourceEntryName returns only the entry part of the name, such as submit_button,
            // without package or type.
            return context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Finds the view under the touch point.
     *
     * @param container The parent view to search through.
     * @param x         The x-axis coordinate.
     * @param y         The y-axis coordinate.
     * @return The view found at the touch point.
     */
    private View findViewAt(View container, int x, int y) {
        // Bounds use window-relative coordinates and are inclusive on every edge, so a point at
        // left + width still counts as inside.
        int[] location = new int[2];
        container.getLocationInWindow(location);

        // If coordinates are outside view boundaries
        if (y < location[1] ||
                x < location[0] ||
                y > location[1] + container.getHeight() ||
                x > location[0] + container.getWidth()) {
            return null;
        }

        View targetView = container;
        if (targetView instanceof ViewGroup) {
            // Search the children depth first and return the first hit;
            // fall back to the container when no child is hit
            View innerView = null;
            // Children are tried in index order and the loop stops at the first hit, so among
            // overlapping children the lowest index wins.
            for (int i = 0; i < ((ViewGroup) targetView).getChildCount(); i++) {
                View child = ((ViewGroup) targetView).getChildAt(i);
                View view;
                if (child instanceof ViewGroup) {
                    view = findViewAt(child, x, y);
                    if (view == null) {
                        view = innerView;
                    }
                } else {
                    view = findViewAt(child, x, y);
                }

                if (view != null) {
                    innerView = view;
                }

                if (innerView != null) {
                    break;
                }
            }

            // When no child contains the point, the container itself is the result; otherwise the
            // deepest hit along the first matching branch is returned.
            if (innerView == null) {
                return targetView;
            }

            targetView = innerView;
        }

        return targetView;
    }

    /**
     * Types without a case here, including all fragment types, yield an empty string.
     */
    public static String describeLifecycleEvent(UserStep.Type eventName, String viewName) {
        StringBuilder messageBuilder = new StringBuilder();
        switch (eventName) {
            case APPLICATION_CREATED:
                messageBuilder.append(viewName).append(" was created.");
                break;
            case ACTIVITY_CREATED:
                messageBuilder.append(viewName).append(" was created.");
                break;
            case ACTIVITY_STARTED:
                messageBuilder.append(viewName).append(" was started.");
                break;
            case ACTIVITY_RESUMED:
                messageBuilder.append(viewName).append(" was resumed.");
                break;
            case ACTIVITY_PAUSED:
                messageBuilder.append(viewName).append(" was paused.");
                break;
            case ACTIVITY_STOPPED:
                messageBuilder.append(viewName).append(" was stopped.");
                break;
            case ACTIVITY_DESTROYED:
                messageBuilder.append(viewName).append(" was destroyed.");
                break;
            case OPEN_DIALOG:
                messageBuilder.append("In container ").append(viewName).append(": dialog ")
                        .append(viewName).append(" was displayed.");
                break;
        }

        return messageBuilder.toString();
    }

    /**
     * notes is used only for a visibility change, e.g. In activity MainActivity: visibility of
     * fragment HomeFragment changed, hidden.
     */
    public static String describeContainerEvent(UserStep.Type eventName, String containerName, String targetSimpleName, String notes) {
        StringBuilder messageBuilder = new StringBuilder();
        switch (eventName) {
            case OPEN_DIALOG:
                messageBuilder.append("In container ").append(containerName).append(": dialog ")
                        .append(containerName).append(" was displayed.");
                break;
            case FRAGMENT_ATTACHED:
                messageBuilder.append("In activity ").append(targetSimpleName).append(": fragment ")
                        .append(containerName).append(" was attached.");
                break;
            case FRAGMENT_VIEW_CREATED:
                messageBuilder.append("In activity ").append(targetSimpleName).append(": fragment ")
                        .append(containerName).append(" was created.");
                break;
            case FRAGMENT_STARTED:
                messageBuilder.append("In activity ").append(targetSimpleName).append(": fragment ")
                        .append(containerName).append(" was started.");
                break;
            case FRAGMENT_RESUMED:
                messageBuilder.append("In activity ").append(targetSimpleName).append(": fragment ")
                        .append(containerName).append(" was resumed.");
                break;
            case FRAGMENT_PAUSED:
                messageBuilder.append("In activity ").append(targetSimpleName).append(": fragment ")
                        .append(containerName).append(" was paused.");
                break;
            case FRAGMENT_STOPPED:
                messageBuilder.append("In activity ").append(targetSimpleName).append(": fragment ")
                        .append(containerName).append(" was stopped.");
                break;
            case FRAGMENT_DETACHED:
                messageBuilder.append("In activity ").append(targetSimpleName).append(": fragment ")
                        .append(containerName).append(" was detached.");
                break;
            case FRAGMENT_VISIBILITY_CHANGED:
                messageBuilder.append("In activity ").append(targetSimpleName).append(": visibility of fragment ")
                        .append(containerName).append(" changed, ")
                        .append(notes).append(".");
        }

        return messageBuilder.toString();
    }

    /**
     * Helper class that hold information about target.
     */
    static final class TouchTarget {
        int type;
        View view;

        private TouchTarget(int type, View view) {
            this.view = view;
            this.type = type;
        }

        static TouchTarget ofScrollable(View view) {
            return new TouchTarget(TargetType.SCROLLABLE, view);
        }

        static TouchTarget ofSwipeable(View view) {
            return new TouchTarget(TargetType.SWIPEABLE, view);
        }

        /**
         * Plain int codes stored in TouchTarget.type and compared in handleInteraction.
         */
        static final class TargetType {
            public static final int SCROLLABLE = 1;
            public static final int SWIPEABLE = 2;
        }
    }

    /**
     * Gesture listener.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureHandler handler = GestureHandler.this;

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // Raw screen coordinates are truncated to int before being passed on.
            handler.handleInteraction(UserStep.Type.TAP, (int) e.getRawX(), (int) e.getRawY());
            return false;
        }

        @Override
        public final boolean onDoubleTap(final MotionEvent e) {
            handler.handleInteraction(UserStep.Type.DOUBLE_TAP, (int) e.getRawX(), (int) e.getRawY());
            return false;
        }

        @Override
        public final void onLongPress(final MotionEvent e) {
            handler.handleInteraction(UserStep.Type.LONG_PRESS, (int) e.getRawX(), (int) e.getRawY());
        }

        @Override
        public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // Uses e1, the down event where the fling began, so the target is the view under the
            // starting finger position.
            handler.handleInteraction(UserStep.Type.FLING, (int) e1.getRawX(), (int) e1.getRawY());
            return false;
        }
    }

    /**
     * Scale listener.
     */
    final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private GestureHandler handler = GestureHandler.this;

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            // Uses the pinch focus point; returning true lets the detector continue the gesture,
            // so one step is recorded when each pinch begins, not on every scale update.
            handler.handleInteraction(UserStep.Type.PINCH, detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
