/*
 * Loads the file named by the "path" extra into the image view and shows the "name" extra in a
 * text view. The share button sends that same file as a PNG stream through the system chooser.
 */
package fennodor.frameart;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Shows the picture that CreateActivity saved, under the extras "path" and "name", and sends it
 * on.
 */
public class ShareActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareactivity);

        // Final because the click listener below reads it after onCreate returns. The file is read
        // from this path both here and on each share.
        final String path = getIntent().getStringExtra("path");
        ((ImageView)findViewById(R.id.sharedimage)).setImageBitmap(BitmapFactory.decodeFile(path));
        ((TextView)findViewById(R.id.sharedname)).setText(getIntent().getStringExtra("name"));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(shareIntent, "Share picture"));
            }
        });
    }
}
