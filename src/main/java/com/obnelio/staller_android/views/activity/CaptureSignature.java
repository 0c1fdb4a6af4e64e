/*
 * Lets the user draw a signature with a finger and returns it to the caller as a PNG file path.
 * The inner Signature view gathers the touch points into one Path, which both onDraw and save
 * render, so the saved image matches what was on screen. Saving is refused while the path is
 * empty. A failed write keeps the screen open with a toast, and only a successful write sets
 * RESULT_OK and finishes.
 */
package com.obnelio.staller_android.views.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.AppFile;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Signature pad for LeaseAgreement: the user draws in signatureLL; clear wipes the drawing, save
 * writes it as a PNG in the app's folder and returns RESULT_OK with "status" "done" and
 * "signature" (the file's path), cancel returns without a signature.
 */
public class CaptureSignature extends AppCompatActivity {

    private static final String TAG = CaptureSignature.class.getSimpleName();

    LinearLayout mContent;
    ImageView mClear;
    ImageView mGetSign;
    TextView mCancel;

    private Signature mSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_signature);
        ButterKnife.bind(this);

        // The drawing view is created in code and fills mContent, so once laid out it has the
        // container's size, and that size becomes the bitmap's.
        mSignature = new Signature(this);
        mContent.addView(mSignature, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignature.clear();
            }
        });
        mGetSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a path with at least one segment passes; a touch-down alone adds none, but
                // the up event after it does.
                if (mSignature.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please add signature", Toast.LENGTH_SHORT).show();
                    return;
                }
                String signature = mSignature.save();
                if (signature != null) {
                    Intent intent = new Intent();
                    intent.putExtra("status", "done");
                    intent.putExtra("signature", signature);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Signature not saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data intent is attached, so the caller gets RESULT_CANCELED with a null
                // intent.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Draws the finger's strokes; save renders them on white into a PNG file.
     */
    static class Signature extends View {

        private final Paint paint = new Paint();
        private final Path path = new Path();

        Signature(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(5f);
            setBackgroundColor(Color.WHITE);
        }

        boolean isEmpty() {
            return path.isEmpty();
        }

        void clear() {
            path.reset();
            invalidate();
        }

        /**
         * Returns the file's path (Uri.parse and setImageURI take it), or null when the file cannot be written.
         */
        String save() {
            // The view measures 0 before layout; clamping each side to at least 1 keeps
            // createBitmap from throwing IllegalArgumentException for a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new bitmap starts transparent, and the view's background is not drawn into this
            // canvas, so white is painted first to match what the user saw.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            File folder = new File(AppFile.GET_MAIN_FOLDER_PATH);
            // Makes the folder if it is absent. Its result is ignored, and a folder that cannot be
            // made shows up as the exception below.
            folder.mkdirs();
            // The millisecond timestamp gives each save its own name, so a later signature never
            // overwrites an earlier file.
            File file = new File(folder, "signature_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (Exception e) {
                Log.e(TAG, "signature not saved", e);
                return null;
            }
            return file.getAbsolutePath();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The action is compared without masking, so secondary-pointer events carry other
            // codes and fall to default; only the first finger draws.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new subpath in the same Path, so separate strokes
                    // are not joined by a line.
                    path.moveTo(event.getX(), event.getY());
                    // Returning true for the down event is what makes this view receive the move
                    // and up events that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // A move event batches the samples since the last event; adding these
                    // historical points before the current one keeps fast strokes smooth instead
                    // of cutting corners between event positions.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    path.lineTo(event.getX(), event.getY());
                    invalidate();
                    return true;
                default:
                    return false;
            }
        }
    }
}
