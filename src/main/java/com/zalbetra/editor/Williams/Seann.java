package com.zalbetra.editor.Williams;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalbetra.editor.Affleck.Shah;
import com.zalbetra.editor.Beckinsale.Atkinson;
import com.zalbetra.editor.Beckinsale.Rowan;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Statham.Jet;
import com.zalbetra.editor.Van.Jean;

/**
 * Home: shows Jet in R.id.MainContainer. It creates the tables, then starts the font unpacking and
 * the catalog download.
 */
public class Seann extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new Shah(this);
        new Jean(this).createDatabase();
        startService(new Intent(this, Atkinson.class));
        startService(new Intent(this, Rowan.class));
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new Jet()).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes Jet's option menu while it shows; a policy opened from it covers it.
        if (Jet.Counter == 1 && Jet.RL_OptionMenu.isShown()) {
            Jet.RL_OptionMenu.setVisibility(View.GONE);
            Jet.Counter = 0;
        } else {
            super.onBackPressed();
        }
    }
}
