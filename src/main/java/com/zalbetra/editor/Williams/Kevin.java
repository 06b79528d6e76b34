/*
 * The activity reads the stored acceptance flag as soon as it is created. If the flag already says
 * so, it starts Scott with a slide transition and finishes. Otherwise the agreement layout is
 * shown with the button disabled, and ticking the checkbox both enables the button and installs
 * the listener that records acceptance. Tapping the condition text puts an Li fragment into
 * MainContainer on the back stack.
 */
package com.zalbetra.editor.Williams;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Statham.Li;

/**
 * Agreement screen. The continue button is enabled only while the checkbox is ticked. Acceptance
 * is stored as the string "true" in Rukh, and later launches go straight on to Scott.
 */
public class Kevin extends AppCompatActivity implements View.OnClickListener {

    TextView tvcondition;
    CheckBox cbcondition;
    Button btncondition;
    RelativeLayout MainContainer;
    /**
     * Created in onCreate before findcontrol, so every listener wired there can use it.
     */
    Rukh appPrefs;

    /**
     * Must run after setContentView, because it looks up views from activity_agreement.
     */
    private void findcontrol() {
        MainContainer = (RelativeLayout) findViewById(R.id.MainContainer);
        btncondition = (Button)findViewById(R.id.btncondition);
        // onClick has no case for this button, so until the box is ticked this listener does
        // nothing for it.
        btncondition.setOnClickListener(this);
        cbcondition = (CheckBox)findViewById(R.id.cbcondition);
        cbcondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    btncondition.setEnabled(true);
                    // Replaces the activity's listener on each tick. Unticking only disables the
                    // button and leaves this listener in place.
                    btncondition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Stored as a string, and onCreate compares it with "true" exactly.
                            appPrefs.setPrivacyAccepted("true");
                            Intent i = new Intent(Kevin.this, Scott.class);
                            startActivity(i);
                            finish();
                        }
                    });
                }
                else
                {
                    btncondition.setEnabled(false);
                }
            }
        });

        tvcondition = (TextView)findViewById(R.id.tvcondition);
        tvcondition.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        appPrefs = new Rukh(Kevin.this);
        if(appPrefs.getPrivacyAccepted().equals("true"))
        {
            Intent i = new Intent(this , Scott.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            // finish only schedules the close, so onCreate still goes on to wire the controls
            // below.
            finish();
        }
        findcontrol();
        // Starts disabled, and only the checkbox listener enables it.
        btncondition.setEnabled(false);
    }

    @Override
    public void onClick(View v) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (v.getId()) {
            case R.id.tvcondition:
                {
                    Li privacyPolicyFragment = new Li();
                    // addToBackStack lets Back pop the fragment and return to the agreement
                    // instead of closing the activity.
                    fragmentManager.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        super.onBackPressed();
    }
}
