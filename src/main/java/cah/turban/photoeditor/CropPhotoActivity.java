package cah.turban.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

public class CropPhotoActivity extends AppCompatActivity {

    public static Bitmap croppedBitmap;
    /**
     * Static so that the Style screen's way back, which starts this screen again without the
     * photo's Uri, shows the same photo.
     */
    private static Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(getIntent().getData());
                photo = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ImageView photoView = new ImageView(this);
        photoView.setImageBitmap(photo);
        setContentView(photoView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crop_image_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.crop_image_menu_crop) {
            croppedBitmap = photo;
            startActivity(new Intent(this, StyleActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
