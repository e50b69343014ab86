package cah.turban.photoeditor;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class EditorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView resultView = new ImageView(this);
        resultView.setImageBitmap(StyleActivity.resultBitmap);
        setContentView(resultView);
    }
}
