package fennodor.frameart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fennodor.frameart.sand.Sandbox;

/**
 * A sticker over the photo. Every sticker view fills the layout, so it takes only the touches
 * that start on its sticker (or on its delete handle in edit mode) and lets the others through
 * to the views beneath.
 */
public class StickerView extends Sandbox
{
    public interface OperationListener
    {
        void onDeleteClick();
    }

    private OperationListener listener;
    private boolean inEdit;
    private final float radius;
    private final Paint border = new Paint();
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context)
    {
        super(context, null);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(density);
        border.setColor(Color.WHITE);
        handle.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        place();
    }

    /**
     * Only the sticker in edit mode shows its border and delete handle.
     */
    public void setInEdit(boolean inEdit)
    {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener)
    {
        this.listener = listener;
    }

    /**
     * A sticker keeps its own size instead of being fitted to the view.
     */
    @Override
    protected float scale()
    {
        return 1;
    }

    @Override
    protected boolean takes(float x, float y)
    {
        return rect().contains(x, y) || onHandle(x, y);
    }

    @Override
    protected void tap(float x, float y)
    {
        if (onHandle(x, y))
        {
            listener.onDeleteClick();
        }
        else
        {
            super.tap(x, y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (inEdit)
        {
            RectF r = rect();
            canvas.drawRect(r, border);
            canvas.drawCircle(r.left, r.top, radius, handle);
        }
    }

    /**
     * The sticker's bitmap rectangle as it is drawn now.
     */
    private RectF rect()
    {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        return r;
    }

    // the delete handle sits on the top left corner
    private boolean onHandle(float x, float y)
    {
        RectF r = rect();
        return inEdit && Math.hypot(x - r.left, y - r.top) <= radius;
    }
}
