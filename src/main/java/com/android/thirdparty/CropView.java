package com.android.thirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that draws a crop frame over its bitmap and dims the rest. Dragging inside the
 * frame moves it, and dragging near an edge or corner resizes it; the frame always stays on the
 * image. It starts as the whole image.
 */
public class CropView extends ImageView {

    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;
    private static final int MOVE = 16;

    private final Paint mDimPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mEdgeGrab;
    private final float mMinSize;

    private Bitmap mBitmap;
    /**
     * The frame in view coordinates. Null until the view is laid out with an image, which means
     * the whole image.
     */
    private RectF mFrame;
    private int mDragMode;
    private float mLastX;
    private float mLastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mEdgeGrab = 24 * density;
        mMinSize = 32 * density;
        mDimPaint.setColor(0x99000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mFrame = null;
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFrame = null;
    }

    /**
     * Where the image is shown, in view coordinates, or null when there is none.
     */
    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private RectF getFrame() {
        if (mFrame == null && getWidth() > 0) {
            mFrame = getImageRect();
        }
        return mFrame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = getFrame();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, frame.top, mDimPaint);
        canvas.drawRect(0, frame.bottom, width, height, mDimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mDimPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mDimPaint);
        canvas.drawRect(frame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF frame = getFrame();
        RectF bounds = getImageRect();
        if (frame == null || bounds == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragMode = getDragMode(frame, x, y);
                mLastX = x;
                mLastY = y;
                if (mDragMode != 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == 0) {
                    return false;
                }
                drag(frame, bounds, x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = 0;
                return true;
            default:
                return true;
        }
    }

    /**
     * The nearest vertical and horizontal edges within reach of the touch, or MOVE for a touch
     * inside the frame away from its edges, or 0.
     */
    private int getDragMode(RectF frame, float x, float y) {
        int mode = 0;
        boolean besideFrameY = y > frame.top - mEdgeGrab && y < frame.bottom + mEdgeGrab;
        boolean besideFrameX = x > frame.left - mEdgeGrab && x < frame.right + mEdgeGrab;
        float toLeft = Math.abs(x - frame.left);
        float toRight = Math.abs(x - frame.right);
        float toTop = Math.abs(y - frame.top);
        float toBottom = Math.abs(y - frame.bottom);
        if (besideFrameY && Math.min(toLeft, toRight) < mEdgeGrab) {
            mode |= toLeft <= toRight ? EDGE_LEFT : EDGE_RIGHT;
        }
        if (besideFrameX && Math.min(toTop, toBottom) < mEdgeGrab) {
            mode |= toTop <= toBottom ? EDGE_TOP : EDGE_BOTTOM;
        }
        if (mode == 0 && frame.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    private void drag(RectF frame, RectF bounds, float dx, float dy) {
        if (mDragMode == MOVE) {
            frame.offset(clamp(dx, bounds.left - frame.left, bounds.right - frame.right),
                    clamp(dy, bounds.top - frame.top, bounds.bottom - frame.bottom));
            return;
        }
        float minWidth = Math.min(mMinSize, bounds.width());
        float minHeight = Math.min(mMinSize, bounds.height());
        if ((mDragMode & EDGE_LEFT) != 0) {
            frame.left = clamp(frame.left + dx, bounds.left, frame.right - minWidth);
        }
        if ((mDragMode & EDGE_RIGHT) != 0) {
            frame.right = clamp(frame.right + dx, frame.left + minWidth, bounds.right);
        }
        if ((mDragMode & EDGE_TOP) != 0) {
            frame.top = clamp(frame.top + dy, bounds.top, frame.bottom - minHeight);
        }
        if ((mDragMode & EDGE_BOTTOM) != 0) {
            frame.bottom = clamp(frame.bottom + dy, frame.top + minHeight, bounds.bottom);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The part of the bitmap inside the frame, mapped from view coordinates to bitmap pixels.
     * Before layout the frame is the whole bitmap.
     */
    public Bitmap getCroppedImage() {
        RectF frame = getFrame();
        if (frame == null) {
            return mBitmap;
        }
        Drawable drawable = getDrawable();
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF rect = new RectF(frame);
        rect.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(rect);
        // The drawable may be density-scaled, so its coordinates are scaled to bitmap pixels.
        float scaleX = (float) mBitmap.getWidth() / drawable.getIntrinsicWidth();
        float scaleY = (float) mBitmap.getHeight() / drawable.getIntrinsicHeight();
        int left = Math.max(0, Math.min(mBitmap.getWidth() - 1, Math.round(rect.left * scaleX)));
        int top = Math.max(0, Math.min(mBitmap.getHeight() - 1, Math.round(rect.top * scaleY)));
        int right = Math.max(left + 1, Math.min(mBitmap.getWidth(), Math.round(rect.right * scaleX)));
        int bottom = Math.max(top + 1, Math.min(mBitmap.getHeight(), Math.round(rect.bottom * scaleY)));
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }
}
