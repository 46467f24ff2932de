package fennodor.frameart.TextCreation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * A text item placed over the picture. Its EditText takes input only after a double tap;
 * the rest of the time this layout keeps the touches, so a tap selects it and a drag moves it.
 */
public class TextArt extends RelativeLayout
{
    public EditText editText;
    GestureDetector gestureDetector;
    float lastX, lastY;

    public TextArt(Context context)
    {
        super(context);
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // default params wrap content
        addView(editText);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                performClick();
                return true;
            }
        });
        finishEditing();
    }

    public void setText(String text)
    {
        editText.setText(text);
    }

    public void setFont(Typeface typeface)
    {
        editText.setTypeface(typeface);
    }

    /**
     * The shader on the text paint fills the letters with the tiled bitmap.
     */
    public void setTexture(Bitmap bitmap)
    {
        editText.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        editText.invalidate();
    }

    /**
     * A non-focusable EditText takes no input; being focusable is what marks editing.
     */
    public void finishEditing()
    {
        editText.clearFocus();
        editText.setFocusable(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return !editText.isFocusable();
    }

    /**
     * Raw coordinates are used because the view moves under the finger, which shifts its
     * local ones.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
        {
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
