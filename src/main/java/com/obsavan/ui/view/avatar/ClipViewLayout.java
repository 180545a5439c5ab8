/*
 * Stacks an ImageView drawn through a Matrix under a FrameView that dims everything but a circle.
 * onSizeChanged places a square frame in the middle, and fitImage scales the image to cover it.
 * Touch handling, drawing and clip() all share the frame and the matrix. Each drag or pinch
 * rebuilds the matrix from the one saved when the gesture started, then keepFrameCovered pulls it
 * back so the image still fills the frame.
 */
package com.obsavan.ui.view.avatar;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obsavan.framework.utils.MeasureUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Avatar crop area: the picked image is dragged with one finger and zoomed with two under a dimmed
 * cover with a round frame in the middle. clip() returns the square that holds the frame.
 */
public class ClipViewLayout extends FrameLayout {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix at the start of a drag or pinch, so each move event sets the total change
     * since the gesture began rather than the step since the last event.
     */
    private final Matrix savedMatrix = new Matrix();
    private final RectF frame = new RectF();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private final int frameMargin;
    private Bitmap bitmap;
    private int mode = NONE;
    private float oldDist;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameMargin = MeasureUtil.dpToPx(context, 40);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(new FrameView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Loads the image sampled down to about the screen size; a null decode leaves the area empty.
     */
    public void setImageSrc(Uri uri) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // A null result makes onTouchEvent ignore touches and clip() return null.
        bitmap = decode(uri, dm.widthPixels, dm.heightPixels);
        imageView.setImageBitmap(bitmap);
        // If the view has not been laid out yet, the frame is empty and fitImage returns;
        // onSizeChanged fits the image later.
        fitImage();
    }

    /**
     * Returns the frame's square of the image as shown, or null when no image is loaded.
     */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) return null;
        // The output is frame-sized; translating by the frame's top-left puts that corner at 0,0,
        // and drawing through the shown matrix reproduces what is visible there, without the dim
        // cover.
        Bitmap out = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1080 by 1920 view and a margin of 120 px, side is 840 and the frame spans 120 to
        // 960 across and 540 to 1380 down.
        float side = Math.min(w, h) - 2 * frameMargin;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN means no later events of that gesture arrive here.
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Two fingers closer than 10 px leave the mode unchanged, which keeps the later
                // division by oldDist away from tiny values.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                // The correction comes before setImageMatrix, so a gap in the frame is never
                // drawn, not even for one frame.
                keepFrameCovered();
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any lifted finger ends the gesture, so after a pinch the finger still down moves
                // nothing until a new gesture starts.
                mode = NONE;
                break;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private float coverScale() {
        // The larger ratio makes both sides reach the frame: a 1000 by 500 bitmap and an 840 px
        // frame give max(0.84, 1.68) = 1.68, so the image becomes 1680 by 840.
        return Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
    }

    // Scales the image to just cover the frame and centres it on the frame.
    private void fitImage() {
        if (bitmap == null || frame.isEmpty()) return;
        float scale = coverScale();
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    // The image may not shrink below the frame or leave a gap inside it.
    private void keepFrameCovered() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        float minScale = coverScale();
        float scale = r.width() / bitmap.getWidth();
        if (scale < minScale) {
            // Scaling about the frame centre restores the cover size, and the rectangle is mapped
            // again so the shift below uses the new edges.
            matrix.postScale(minScale / scale, minScale / scale, frame.centerX(), frame.centerY());
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(r);
        }
        // An edge pulled inside the frame is moved back to it: a left edge at 150 with the frame's
        // left at 120 gives dx = -30.
        float dx = r.left > frame.left ? frame.left - r.left : (r.right < frame.right ? frame.right - r.right : 0);
        float dy = r.top > frame.top ? frame.top - r.top : (r.bottom < frame.bottom ? frame.bottom - r.bottom : 0);
        matrix.postTranslate(dx, dy);
    }

    private Bitmap decode(Uri uri, int reqWidth, int reqHeight) {
        ContentResolver resolver = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles the sample size while the halved image still reaches the screen size on both
            // sides: a 4000 by 6000 image on a 1080 by 2340 screen gives sample 2, since 4000 / 4
            // = 1000 is below 1080.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dims everything outside the round frame and outlines the frame.
     */
    private class FrameView extends View {
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        FrameView(Context context) {
            super(context);
            dimPaint.setColor(0x99000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(MeasureUtil.dpToPx(context, 1));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = frame.width() / 2;
            path.reset();
            path.addCircle(frame.centerX(), frame.centerY(), radius, Path.Direction.CW);
            // Inverse fill paints everything outside the circle, leaving the frame clear.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, dimPaint);
            canvas.drawCircle(frame.centerX(), frame.centerY(), radius, borderPaint);
        }
    }
}
