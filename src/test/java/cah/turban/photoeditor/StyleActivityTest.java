package cah.turban.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StyleActivityTest {

    @Test
    public void launcherPicksPhotoAndCropOpensStyleScreenWithIt() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(3, new File(main.getFilesDir(), "capeyeglassdata/Eyeliner").list().length);
        File png = new File(main.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(crop).clickMenuItem(R.id.crop_image_menu_crop);
        StyleActivity style = Robolectric.buildActivity(StyleActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) style.findViewById(R.id.userImageview)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(200, shown.getHeight());
        assertEquals("Style", style.getSupportActionBar().getTitle().toString());
    }
}
