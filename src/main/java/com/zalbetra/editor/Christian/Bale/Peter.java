/*
 * Hosts the title-entry screen: onCreate sets the layout, records this instance in the static
 * activity field, builds Rukh and Shah from it and puts a Lees fragment into MainContainer. Back
 * presses go to Drew.ManageBackPress while a Drew fragment fills that container. From any other
 * fragment the activity finishes and Seann is started with a slide transition.
 */
package com.zalbetra.editor.Christian.Bale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.Affleck.Shah;
import com.zalbetra.editor.Christian.Brucee.Drew;
import com.zalbetra.editor.Christian.Brucee.Lees;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Williams.Seann;

public class Peter extends AppCompatActivity {

    public static AppCompatActivity activity;
    Rukh appPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Static handle to the latest created instance.
        activity = this;
        appPrefs = new Rukh(activity);
        new Shah(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Lees titleFragment = new Lees();
        fragmentManager.beginTransaction().replace(R.id.MainContainer, titleFragment).addToBackStack(null).commit();

    }

    @Override
    public void onBackPressed() {

        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        // Back goes to Drew.ManageBackPress while Drew is showing; from any other fragment this
        // activity closes and Seann opens.
        if (frag instanceof Drew) {
            Drew.ManageBackPress();
        } else {
            // super.onBackPressed is never called, so the back key in this activity does not pop
            // the back-stack entries that fragment transactions add.
            finish();
            Intent intent = new Intent(this, Seann.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
