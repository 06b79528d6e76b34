package com.zalbetra.editor.Williams;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.zalbetra.editor.R;

/**
 * Result screen: shows the saved picture whose path is in the "FinalURI" extra. The editor was
 * finished when this opened, so back opens home.
 */
public class Spacey extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ImageView imgResult = (ImageView) findViewById(R.id.imgResult);
        imgResult.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FinalURI")));
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, Seann.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
