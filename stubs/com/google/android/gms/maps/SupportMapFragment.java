// Stand-in for Google Maps' SupportMapFragment: a support Fragment (usable as a <fragment> in a layout)
// whose view is a plain surface that draws the markers and their info windows at their places
// (no tiles, nothing fetched) and turns taps into the map's listener calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext());
        map = new GoogleMap(view);
        view.map = map;
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /** Hands the map to the callback on the main thread, once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pending.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap readyMap = map;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(readyMap);
            }
        });
    }

    /** Web Mercator placement of the markers around the camera target; no tiles are drawn. */
    private static class MapView extends View {

        GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private final RectF infoWindowRect = new RectF();
        private float downX;
        private float downY;

        MapView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            paint.setTextSize(14 * density);
        }

        private PointF toScreen(LatLng latLng) {
            double world = 256 * density * Math.pow(2, map.getCameraPosition().zoom);
            LatLng target = map.getCameraPosition().target;
            return new PointF((float) (getWidth() / 2.0 + (x(latLng) - x(target)) * world),
                    (float) (getHeight() / 2.0 + (y(latLng) - y(target)) * world));
        }

        private static double x(LatLng latLng) {
            return (latLng.longitude + 180.0) / 360.0;
        }

        private static double y(LatLng latLng) {
            double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
            return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        }

        /** The marker's icon area: the icon stands on its point, centred. */
        private RectF iconRect(Marker marker) {
            PointF p = toScreen(marker.getPosition());
            float w = 16 * density;
            float h = 16 * density;
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                w = marker.getIcon().getBitmap().getWidth();
                h = marker.getIcon().getBitmap().getHeight();
            }
            return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
            if (map == null) {
                return;
            }
            for (Marker marker : map.markers) {
                if (!marker.isVisible()) {
                    continue;
                }
                // A marker without a bitmap icon is drawn as a red circle 16 dp wide, not as the
                // real map's default pin.
                RectF r = iconRect(marker);
                if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                    canvas.drawBitmap(marker.getIcon().getBitmap(), r.left, r.top, null);
                } else {
                    paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                    canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
                }
            }
            infoWindowRect.setEmpty();
            Marker marker = map.infoWindowMarker;
            if (marker == null || !marker.isVisible()) {
                return;
            }
            RectF icon = iconRect(marker);
            // The adapter's view is measured, laid out and drawn again on every redraw, so later
            // changes to it show at once; the real map renders it to an image once, when the
            // window opens.
            View window = map.infoWindowView;
            if (window != null) {
                if (window.getVisibility() != VISIBLE) {
                    return;
                }
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                window.measure(spec, spec);
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                infoWindowRect.set(icon.centerX() - window.getWidth() / 2f, icon.top - window.getHeight(),
                        icon.centerX() + window.getWidth() / 2f, icon.top);
                canvas.save();
                canvas.translate(infoWindowRect.left, infoWindowRect.top);
                window.draw(canvas);
                canvas.restore();
            } else {
                // The plain window: title over snippet on white.
                String title = marker.getTitle() == null ? "" : marker.getTitle();
                String snippet = marker.getSnippet() == null ? "" : marker.getSnippet();
                float pad = 8 * density;
                float line = paint.getTextSize() * 1.3f;
                float w = Math.max(paint.measureText(title), paint.measureText(snippet)) + 2 * pad;
                infoWindowRect.set(icon.centerX() - w / 2, icon.top - 2 * line - 2 * pad, icon.centerX() + w / 2, icon.top);
                paint.setColor(Color.WHITE);
                canvas.drawRect(infoWindowRect, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(title, infoWindowRect.left + pad, infoWindowRect.top + pad + line * 0.8f, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(snippet, infoWindowRect.left + pad, infoWindowRect.top + pad + line * 1.8f, paint);
            }
        }

        /**
         * Only taps are handled: drags and pinches neither pan nor zoom the camera, which only
         * moveCamera and a marker tap change, whereas the real map moves with gestures.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (map == null) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    tap(event.getX(), event.getY());
                    performClick();
                }
            }
            return true;
        }

        /**
         * A tap that hits neither the open info window nor a visible marker does nothing here,
         * while the real map closes the open info window on such a tap.
         */
        private void tap(float x, float y) {
            if (map.infoWindowMarker != null && infoWindowRect.contains(x, y)) {
                map.clickInfoWindow(map.infoWindowMarker);
                return;
            }
            // The marker drawn last lies on top, so it takes the tap.
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker marker = map.markers.get(i);
                if (marker.isVisible() && iconRect(marker).contains(x, y)) {
                    map.clickMarker(marker);
                    return;
                }
            }
        }
    }
}
