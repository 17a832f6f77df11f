/*
 * Stand-in for the cropper library's CropImageView: shows the bitmap fitted to the view with a
 * crop window over it. A drag inside the window moves it, a drag near a corner resizes it (kept at
 * the aspect ratio while one is set). Rotations and flips change the image itself, and
 * getCroppedImage() returns the pixels under the window.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Matrix imageToView = new Matrix();
    /** The window in image pixels. */
    private final RectF window = new RectF();
    private Bitmap image;
    private int aspectX;
    private int aspectY;
    private boolean fixAspect;
    private int dragCorner = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        shadePaint.setColor(Color.argb(136, 0, 0, 0));
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        resetCropRect();
    }

    /** Sets the window to the whole image, or to the largest centred window of the locked ratio. */
    public void resetCropRect() {
        if (image == null) {
            return;
        }
        PointF size = fit(image.getWidth(), image.getHeight());
        float w = size.x;
        float h = size.y;
        window.set((image.getWidth() - w) / 2, (image.getHeight() - h) / 2, (image.getWidth() + w) / 2, (image.getHeight() + h) / 2);
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        fixAspect = true;
        resetCropRect();
    }

    public void clearAspectRatio() {
        fixAspect = false;
        resetCropRect();
    }

    public void rotateImage(int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        transform(m);
    }

    public void flipImageHorizontally() {
        Matrix m = new Matrix();
        m.postScale(-1, 1);
        transform(m);
    }

    public void flipImageVertically() {
        Matrix m = new Matrix();
        m.postScale(1, -1);
        transform(m);
    }

    /** Applies m to the image and carries the window along with it. */
    private void transform(Matrix m) {
        if (image == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, image.getWidth(), image.getHeight());
        m.mapRect(bounds);
        m.postTranslate(-bounds.left, -bounds.top);
        m.mapRect(window);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, false);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (image == null) {
            return null;
        }
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        return Bitmap.createBitmap(image, left, top, Math.max(1, Math.round(window.right) - left), Math.max(1, Math.round(window.bottom) - top));
    }

    /** The largest size within w x h at the locked ratio, or w x h itself while none is set. */
    private PointF fit(float w, float h) {
        if (fixAspect) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        return new PointF(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        imageToView.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(image, imageToView, null);
        RectF shown = new RectF(window);
        imageToView.mapRect(shown);
        canvas.save();
        canvas.clipOutRect(shown);
        RectF all = new RectF(0, 0, image.getWidth(), image.getHeight());
        imageToView.mapRect(all);
        canvas.drawRect(all, shadePaint);
        canvas.restore();
        canvas.drawRect(shown, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        Matrix viewToImage = new Matrix();
        imageToView.invert(viewToImage);
        float[] p = {event.getX(), event.getY()};
        viewToImage.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = corner(p[0], p[1], 24 * getResources().getDisplayMetrics().density * viewToImage.mapRadius(1));
                if (dragCorner < 0 && !window.contains(p[0], p[1])) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) {
                    float dx = Math.max(-window.left, Math.min(image.getWidth() - window.right, p[0] - lastX));
                    float dy = Math.max(-window.top, Math.min(image.getHeight() - window.bottom, p[1] - lastY));
                    window.offset(dx, dy);
                } else {
                    resize(p[0], p[1]);
                }
                invalidate();
                break;
            default:
                dragCorner = -1;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /** The corner within reach of (x, y): 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; or -1. */
    private int corner(float x, float y, float reach) {
        float[][] corners = {{window.left, window.top}, {window.right, window.top}, {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the dragged corner to (x, y) inside the image; the opposite corner stays. */
    private void resize(float x, float y) {
        boolean right = dragCorner == 1 || dragCorner == 2;
        boolean bottom = dragCorner >= 2;
        float fixedX = right ? window.left : window.right;
        float fixedY = bottom ? window.top : window.bottom;
        PointF size = fit(Math.max(1, Math.abs(Math.max(0, Math.min(image.getWidth(), x)) - fixedX)),
                Math.max(1, Math.abs(Math.max(0, Math.min(image.getHeight(), y)) - fixedY)));
        float w = size.x;
        float h = size.y;
        window.set(right ? fixedX : fixedX - w, bottom ? fixedY : fixedY - h, right ? fixedX + w : fixedX, bottom ? fixedY + h : fixedY);
    }
}
