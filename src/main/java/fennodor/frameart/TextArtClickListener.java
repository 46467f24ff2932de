package fennodor.frameart;

import android.view.View;

import fennodor.frameart.TextCreation.TextArt;

/**
 * The larger scale marks the selection; the root layout's touch handler sets it back to 1.
 */
public class TextArtClickListener implements View.OnClickListener
{
    CreateActivity activity;
    TextArt textArt;

    public TextArtClickListener(CreateActivity activity, TextArt textArt)
    {
        this.activity = activity;
        this.textArt = textArt;
    }

    @Override
    public void onClick(View view)
    {
        CreateActivity.selectedView = textArt;
        textArt.setScaleX(1.1f);
        textArt.setScaleY(1.1f);
        activity.textOptionsLayout.setVisibility(View.VISIBLE);
    }
}
