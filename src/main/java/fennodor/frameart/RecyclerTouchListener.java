/*
 * Feeds each touch the list offers into a GestureDetector and turns its results into ClickListener
 * calls. A tap is recognised in onInterceptTouchEvent when the detector reports a single tap up,
 * and a long press in the detector's own callback. Both resolve the row under the touch point.
 */
package fennodor.frameart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a list's rows into calls with the row's view and adapter
 * position. Touches between rows call nothing.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
{
    public interface ClickListener
    {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    GestureDetector gestureDetector;
    ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener)
    {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                // Returning true makes the detector's onTouchEvent report the finger lift of a
                // tap, which is what onInterceptTouchEvent checks. A lift that ends a long press
                // does not come here, so it is not also reported as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null)
                {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    /**
     * The list keeps the touch, so it still scrolls; a tap is only reported.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e)
    {
        if (gestureDetector.onTouchEvent(e))
        {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null)
            {
                clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
            }
        }
        return false;
    }

    /**
     * Not reached through this listener, since onInterceptTouchEvent never claims the gesture.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e)
    {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
    }
}
