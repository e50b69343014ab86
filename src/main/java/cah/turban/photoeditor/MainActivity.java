package cah.turban.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends AppCompatActivity {

    /** The app font, a font asset of this name. */
    public static String fontName = "DejaVuSans.ttf";
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installStickers();
        Button pickButton = new Button(this);
        pickButton.setText("Pick a photo");
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
            }
        });
        setContentView(pickButton);
    }

    /** Copies the sticker images shipped in assets/capeyeglassdata to files/capeyeglassdata, where the Style screen reads them. */
    private void installStickers() {
        try {
            for (String folder : new String[]{"Eyeliner", "eye_thumb", "eyeball", "goggles"}) {
                File dir = new File(getFilesDir(), "capeyeglassdata/" + folder);
                dir.mkdirs();
                for (String name : getAssets().list("capeyeglassdata/" + folder)) {
                    InputStream in = getAssets().open("capeyeglassdata/" + folder + "/" + name);
                    OutputStream out = new FileOutputStream(new File(dir, name));
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, CropPhotoActivity.class).setData(data.getData()));
        }
    }
}
