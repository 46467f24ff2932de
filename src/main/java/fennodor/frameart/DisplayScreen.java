package fennodor.frameart;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * The permission and asset helpers that the screens share.
 */
public class DisplayScreen
{
    public static final int permissionRequestCode = 1;

    /**
     * True only when every named permission is granted, so a single missing one makes the caller
     * request them all.
     */
    public static boolean hasPermissions(Context context, String... permissions)
    {
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Like listAssetFiles, a failure is logged and answered with null instead of thrown.
     */
    public static InputStream getInputStreamFromAsset(String path, AssetManager assets)
    {
        try
        {
            return assets.open(path);
        }
        catch (IOException tExp)
        {
            Log.d("Exception Load Asset", tExp.toString());
            return null;
        }
    }
}
