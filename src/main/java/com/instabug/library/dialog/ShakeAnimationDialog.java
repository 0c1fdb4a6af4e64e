/*
 * Shows a borderless dialog with an HTML-formatted description and an image that rocks back and
 * forth, then closes itself. The constructor builds the content, applies dark-theme colors and
 * prepares the rotation animator without starting it. onShow is registered as the dialog's own
 * show listener; it starts the animator and posts a 3000 ms dismiss task on the description view.
 * The isAttached flag, toggled by window attach and detach, lets that task skip a dialog that has
 * left the screen, and detaching removes the pending task. dismiss cancels the animator and drops
 * the image view reference.
 */
package com.instabug.library.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.R;
import com.instabug.library.internal.view.AnimatedImageView;

/**
 * Dialog that shows a shaking phone animation together with a description
 * and dismisses itself after a short delay.
 */
public final class ShakeAnimationDialog extends Dialog implements DialogInterface.OnShowListener {

    private ImageView animationView;
    /**
     * Created in onShow and posted on the description view; kept so onDetachedFromWindow can
     * remove that same instance.
     */
    private Runnable dismissRunnable;
    private ObjectAnimator rotationAnimator;
    private String description;
    /**
     * Set true on window attach and false on detach; the delayed dismiss task reads it before
     * calling dismiss.
     */
    private boolean isAttached = false;

    public ShakeAnimationDialog(final Context context, final String description) {
        super(context, R.style.InstabugBorderlessDialog);

        this.description = description;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.instabug_lyt_dialog_shake_animation);

        // So we can run animations
        OnShowListener listener1 = this;
        // Registering the dialog itself means onShow runs once the dialog is displayed, so the
        // animation and the timer begin only then.
        setOnShowListener(listener1);

        // region Set description
        // Display description message
        TextView textView = (TextView) findViewById(R.id.animation_description);

        // Html.fromHtml turns markup in the description into styled text, so the string may carry
        // tags.
        textView.setText(Html.fromHtml(description));
        // endregion

        // Set animation image
        animationView = (AnimatedImageView) findViewById(R.id.animation_frame);
        animationView.setImageResource(R.drawable.instabug_img_shake);


        // region Theme Color
        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeDark) {
            // Only the dark theme changes colors: the root layout and the text get the dark dialog
            // background and the text turns white.
            findViewById(R.id.instabug_intro_dialog).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.instabug_dialog_dark_bg_color));
            textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
            textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.instabug_dialog_dark_bg_color));
        }
        // endregion

        //region Shaking animation handling
        // Set animator properties
        rotationAnimator = ObjectAnimator.ofFloat(animationView, "rotation",
                0f, 8f, 16f, 25f, 0f, -12f, -25f, -12f, 0f, 4f, 0f);
        // The keyframes tilt the image right up to 25 degrees, swing it through 0 to -25 and back,
        // then end with a small 4-degree wobble, all within one 1000 ms cycle.
        rotationAnimator.setDuration(1000);
        // One run plus three repeats makes four cycles, about 200 + 4 × 1000 = 4200 ms in total,
        // so the 3000 ms auto-dismiss usually cancels it partway through.
        rotationAnimator.setRepeatCount(3);
        rotationAnimator.setStartDelay(200);
        //endregion
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // The image view may already be null from an earlier dismiss, or may have no drawable; any
        // exception here is caught and the reference is still cleared.
        try {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }

            // Unbind the drawable from animationView and release the view
            animationView.getDrawable().setCallback(null);
            animationView = null;
        } catch (Exception error) {
            animationView = null;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        isAttached = false;
        // Removes the pending auto-dismiss from the same view it was posted on, so it cannot fire
        // after the window is gone.
        findViewById(R.id.animation_description).removeCallbacks(dismissRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onAttachedToWindow() {
        isAttached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        // Initiate shake animation handling
        if (animationView != null) {

            if (rotationAnimator != null) {
                rotationAnimator.start();
            }

            // Set runnable to dismiss the dialog automatically after a delay
            final ShakeAnimationDialog self = this;
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    // Skips the dismiss if the window detached during the 3000 ms wait.
                    if (self.isAttached) {
                        self.dismiss();
                    }
                }
            };
            findViewById(R.id.animation_description).postDelayed(dismissRunnable, 3000);

        }
    }
}
