/*
 * Lists the files of CHKDFName/Gallery on external storage in sorted order. Each file is decoded
 * into its own ImageView in LL_MyWork. The folder is fixed here and is not built from
 * Jenniferr.SDCardPath. Back replaces this screen with a new home screen.
 */
package com.zalbetra.editor.Williams;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbetra.editor.R;

import java.io.File;
import java.util.Arrays;

/**
 * My work: shows every picture saved in CHKDFName/Gallery, by file name. Home was finished when
 * this opened, so back opens it again.
 */
public class Biggs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        LinearLayout LL_MyWork = (LinearLayout) findViewById(R.id.LL_MyWork);
        // listFiles gives null when the folder is missing or cannot be read, so the screen stays
        // empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/CHKDFName/Gallery").listFiles();
        if (files != null) {
            // File ordering compares path strings, so "img10.png" sorts before "img2.png".
            Arrays.sort(files);
            for (File file : files) {
                ImageView imageView = new ImageView(this);
                // Lets the view take the bitmap's aspect ratio in the vertical layout.
                imageView.setAdjustViewBounds(true);
                // Each file is decoded at full size and held in memory. A file that is not an
                // image decodes to null and leaves an empty view.
                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                LL_MyWork.addView(imageView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, Seann.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
