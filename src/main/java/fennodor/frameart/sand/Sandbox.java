package fennodor.frameart.sand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * The user's photo under the frame. One finger drags it and two fingers pinch-zoom it.
 */
public class Sandbox extends View
{
    protected Bitmap bitmap;
    protected Matrix matrix = new Matrix();
    private float downX, downY, lastX, lastY, distance;
    private boolean moved;

    public Sandbox(Context context, Bitmap bitmap)
    {
        super(context);
        this.bitmap = bitmap;
    }

    /** The view has no size before layout. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        place();
    }

    /** Drops any drag or zoom: the bitmap at scale(), centred. */
    protected void place()
    {
        float s = scale();
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        invalidate();
    }

    /** Fits the whole photo, keeping its aspect ratio. */
    protected float scale()
    {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    /** Whether a touch starting at x, y is ours; a subclass may let it through. */
    protected boolean takes(float x, float y)
    {
        return true;
    }

    /** A touch lifted without a drag or a pinch. */
    protected void tap(float x, float y)
    {
        performClick();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (!takes(x, y))
                {
                    return false;
                }
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                distance = spacing(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // drag on with the finger that stays
                int i = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(i);
                y = event.getY(i);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1)
                {
                    float d = spacing(event);
                    matrix.postScale(d / distance, d / distance, (x + event.getX(1)) / 2, (y + event.getY(1)) / 2);
                    distance = d;
                }
                else
                {
                    matrix.postTranslate(x - lastX, y - lastY);
                    moved |= Math.hypot(x - downX, y - downY) > 10;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved)
                {
                    tap(x, y);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static float spacing(MotionEvent event)
    {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
