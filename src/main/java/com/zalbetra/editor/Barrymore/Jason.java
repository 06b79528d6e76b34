/*
 * Shows Murray.allAppsArrayList in a vertical RecyclerView through Macaulay. Back replaces this
 * screen with a new home screen.
 */
package com.zalbetra.editor.Barrymore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalbetra.editor.Barrymore.Haasan.Murray;
import com.zalbetra.editor.Barrymore.Nicholson.Macaulay;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Williams.Seann;

/**
 * More-apps screen: lists every app of Murray.allAppsArrayList. Home was finished when this
 * opened, so back opens it again.
 */
public class Jason extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        RecyclerView moreAppsRecyclerView = (RecyclerView) findViewById(R.id.MoreAppsRecyclerView);
        moreAppsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives Murray's static list as it is at creation. Entries that Jake adds
        // afterwards are not announced to the adapter here.
        moreAppsRecyclerView.setAdapter(new Macaulay(Murray.allAppsArrayList, this));
    }

    @Override
    public void onBackPressed() {
        // Finishing first keeps this screen off the back stack; the new home then slides in with
        // right_in and left_out.
        finish();
        startActivity(new Intent(this, Seann.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
