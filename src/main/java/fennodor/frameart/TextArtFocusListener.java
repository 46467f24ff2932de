/*
 * On a click, gives keyboard focus to the EditText inside the TextArt this listener was built for.
 */
package fennodor.frameart;

import android.view.View;

import fennodor.frameart.TextCreation.TextArt;

public class TextArtFocusListener implements View.OnClickListener
{
    TextArt textArt;

    public TextArtFocusListener(CreateActivity activity, TextArt textArt)
    {
        this.textArt = textArt;
    }

    @Override
    public void onClick(View view)
    {
        textArt.editText.requestFocus();
    }
}
