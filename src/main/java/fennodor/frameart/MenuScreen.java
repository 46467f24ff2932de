package fennodor.frameart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.IOException;

/**
 * The launcher: the user picks a photo here and the editor opens with it.
 */
public class MenuScreen extends AppCompatActivity
{
    /**
     * CreateActivity reads this in onCreate, so it is set before the editor starts.
     */
    public static Bitmap selectedBitmap;

    int pickRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menuscreen);

        findViewById(R.id.pickphoto).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent openGalleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openGalleryIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(openGalleryIntent, "Select Picture"), pickRequestCode);
            }
        });
    }

    /**
     * On a cancel the menu stays, waiting for another pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null)
        {
            try
            {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(this, CreateActivity.class));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
