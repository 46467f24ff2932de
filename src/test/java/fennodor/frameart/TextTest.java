/*
 * Covers text added with the text button: adding it, dropping empty texts, picking fonts and
 * textures for the selected text, selecting, double-tap editing and dragging. Each test starts
 * from a fresh editor with CreateActivity.selectedView cleared. The helpers add a text, advance
 * the main looper clock, read a text's font family and check the three signs of selection.
 */
package fennodor.frameart;

import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import fennodor.frameart.TextCreation.TextArt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextTest
{
    CreateActivity editor;

    @Before
    public void open()
    {
        // selectedView is static, so without this line a text from an earlier test could still
        // count as selected.
        CreateActivity.selectedView = null;
        editor = Host.editor(Color.GRAY);
    }

    /** Taps the text button and lays out; the photo spans x 43 to 276, the new text sits at its top left. */
    TextArt add()
    {
        editor.textButton.performClick();
        idle(0);
        // The newest text is the last child of photoBorderLayout.
        return (TextArt)editor.photoBorderLayout.getChildAt(editor.photoBorderLayout.getChildCount() - 1);
    }

    static void idle(long ms)
    {
        // Moves the main looper clock ahead by ms and runs whatever falls due; a value of 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String font(TextArt text)
    {
        // Robolectric's typeface shadow keeps the family name the font was loaded with; the tests
        // expect "fontfile/" followed by the name from fontNames.
        return shadowOf(text.editText.getTypeface()).getFontDescription().getFamilyName();
    }

    void selected(TextArt text)
    {
        assertSame(text, CreateActivity.selectedView);
        // A selected text is drawn at 1.1 times its normal size.
        assertEquals(1.1f, text.getScaleX(), 0);
        assertEquals(View.VISIBLE, editor.textOptionsLayout.getVisibility());
    }

    @Test
    public void textButtonAddsTextAndDropsEmptyOnes()
    {
        TextArt first = add();
        assertEquals(View.VISIBLE, editor.textOptionsLayout.getVisibility());
        assertEquals("Double tap to edit", first.editText.getText().toString());
        TextArt second = add();
        assertEquals(2, editor.photoBorderLayout.getChildCount());
        // Both earlier texts are emptied, so the next add removes them and leaves only the third.
        first.editText.setText("");
        second.editText.setText("");
        TextArt third = add();
        assertEquals(1, editor.photoBorderLayout.getChildCount());
        assertSame(third, editor.photoBorderLayout.getChildAt(0));
    }

    @Test
    public void fontRowSetsTheFontOfTheSelectedTextOnly()
    {
        TextArt text = add();
        text.performClick();
        editor.fontButton.performClick();
        idle(0);
        Host.tapRow(editor.fontList, 1);
        assertEquals("fontfile/" + editor.fontNames.get(1), font(text));
        Host.tapRow(editor.fontList, 0);
        assertEquals("fontfile/" + editor.fontNames.get(0), font(text));
        // With nothing selected, tapping row 1 must leave the font that row 0 set.
        CreateActivity.selectedView = null;
        Host.tapRow(editor.fontList, 1);
        assertEquals("fontfile/" + editor.fontNames.get(0), font(text));
    }

    @Test
    public void textureRowFillsTheSelectedText()
    {
        TextArt text = add();
        text.performClick();
        editor.textureButton.performClick();
        idle(0);
        Host.tapRow(editor.textureList, 1);
        assertTrue(text.editText.getPaint().getShader() instanceof BitmapShader);
    }

    @Test
    public void touchOutsideDeselectsAndATapSelects()
    {
        TextArt text = add();
        text.performClick();
        selected(text);
        // A down at (1, 1), away from the text, clears the selection, returns the scale to 1 and
        // hides the text options.
        Host.touch(editor.rootLayout, MotionEvent.ACTION_DOWN, 1, 1);
        assertNull(CreateActivity.selectedView);
        assertEquals(1, text.getScaleY(), 0);
        assertEquals(View.GONE, editor.textOptionsLayout.getVisibility());
        text.performClick();
        selected(text);
        Host.touch(editor.rootLayout, MotionEvent.ACTION_DOWN, 1, 1);
        // The selection is checked only after the double-tap timeout has passed, so this counts as
        // one tap and selects the text again.
        Host.tap(editor.rootLayout, 50, 10);
        idle(ViewConfiguration.getDoubleTapTimeout());
        selected(text);
    }

    @Test
    public void doubleTapEditsUntilTheNextAddAndADragMoves()
    {
        TextArt text = add();
        Host.tap(editor.rootLayout, 50, 10);
        // A second tap 50 ms later makes a double tap, which focuses the text for editing.
        idle(50);
        Host.tap(editor.rootLayout, 50, 10);
        assertTrue(text.editText.isFocused());
        TextArt top = add();
        // The next add ends editing, and the earlier text can no longer take focus.
        assertFalse(text.editText.isFocusable());
        float x = top.getX(), y = top.getY();
        Host.touch(editor.rootLayout, MotionEvent.ACTION_DOWN, 50, 10);
        Host.touch(editor.rootLayout, MotionEvent.ACTION_MOVE, 90, 30);
        // The drag from (50, 10) to (90, 30) moves the newest text 40 px right and 20 px down from
        // where it was.
        assertEquals(x + 40, top.getX(), 0);
        assertEquals(y + 20, top.getY(), 0);
    }
}
