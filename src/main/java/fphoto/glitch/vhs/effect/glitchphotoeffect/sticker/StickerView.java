package fphoto.glitch.vhs.effect.glitchphotoeffect.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bitmap sticker over the photo. The view fills the view port, so its coordinates are the view
 * port's. While focusable it draws a border and four corner controls: delete at the top left, edit
 * at the top right, flip at the bottom left and the scale/rotate controller at the bottom right.
 * A drag on the sticker moves it, a drag on the controller scales and turns it about its centre,
 * a tap on flip mirrors its picture (the controls stay where they are) and a tap on delete
 * removes it.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int CONTROL = 2;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float controlRadius;
    private final boolean showControls;
    private Bitmap bitmap;
    private boolean centerOnLayout;
    private boolean flipped;
    private int mode = NONE;
    private float lastX, lastY;
    private float lastDistance, lastAngle;

    public StickerView(Context context, boolean showControls) {
        super(context);
        this.showControls = showControls;
        controlRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(controlRadius);
    }

    /**
     * Sets the sticker's bitmap at its own size; with center true it is placed in the middle of the
     * view, otherwise at the top left.
     */
    public void setWaterMark(Bitmap bitmap, boolean center) {
        this.bitmap = bitmap;
        matrix.reset();
        centerOnLayout = center;
        if (center && getWidth() > 0) {
            centerSticker();
        }
        invalidate();
    }

    private void centerSticker() {
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        centerOnLayout = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (centerOnLayout && bitmap != null) {
            centerSticker();
        }
    }

    /** The sticker's four corners in view coordinates: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean isNear(int corner, float x, float y) {
        if (bitmap == null) {
            return false;
        }
        float[] points = corners();
        return Math.hypot(x - points[2 * corner], y - points[2 * corner + 1]) <= controlRadius;
    }

    public boolean isInDelete(float x, float y) {
        return isNear(0, x, y);
    }

    public boolean isInEdit(float x, float y) {
        return isNear(1, x, y);
    }

    public boolean isInController(float x, float y) {
        return isNear(2, x, y);
    }

    public boolean isInFlip(float x, float y) {
        return isNear(3, x, y);
    }

    /** The bounds of the sticker as drawn, in view coordinates. */
    public RectF getContentRect() {
        RectF rect = new RectF();
        if (bitmap != null) {
            matrix.mapRect(rect, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
        return rect;
    }

    /** Bitmap stickers carry no text. */
    public String getText() {
        return "";
    }

    /** Edit mode is for text stickers; a bitmap sticker has nothing to edit. */
    public void setEdit(boolean edit) {
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix drawn = new Matrix(matrix);
        if (flipped) {
            drawn.preScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        canvas.drawBitmap(bitmap, drawn, paint);
        if (!showControls || !isFocusable()) {
            return;
        }
        float[] p = corners();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[(2 * i + 2) % 8], p[(2 * i + 3) % 8], paint);
        }
        int[] colors = {Color.rgb(229, 57, 53), Color.rgb(67, 160, 71), Color.rgb(30, 136, 229), Color.rgb(251, 140, 0)};
        String[] labels = {"X", "E", "R", "F"};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(p[2 * i], p[2 * i + 1], controlRadius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(labels[i], p[2 * i], p[2 * i + 1] + controlRadius / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        RectF content = getContentRect();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isFocusable() && isInDelete(x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                } else if (isFocusable() && isInFlip(x, y)) {
                    flipped = !flipped;
                    invalidate();
                    return true;
                } else if (isFocusable() && isInController(x, y)) {
                    mode = CONTROL;
                    lastDistance = (float) Math.hypot(x - content.centerX(), y - content.centerY());
                    lastAngle = angle(x - content.centerX(), y - content.centerY());
                } else if (content.contains(x, y)) {
                    mode = DRAG;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == CONTROL) {
                    float distance = (float) Math.hypot(x - content.centerX(), y - content.centerY());
                    float angle = angle(x - content.centerX(), y - content.centerY());
                    if (lastDistance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, content.centerX(), content.centerY());
                    }
                    matrix.postRotate(angle - lastAngle, content.centerX(), content.centerY());
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static float angle(float dx, float dy) {
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
