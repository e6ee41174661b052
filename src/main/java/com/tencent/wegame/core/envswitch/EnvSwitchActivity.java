/*
 * Lets the user pick one of three environments, stored as 0, 1 or 2 under key_evn_type in a
 * private preferences file. On create, the saved value checks the matching radio button and
 * becomes the baseline, and the status text shows only while the selection differs from it. OK
 * with a changed choice saves the new value, sets RESULT_OK and finishes; OK with no change, or
 * Cancel, just finishes. A forever-observer on the session state also saves the selected value and
 * finishes when a guest session succeeds, and onDestroy removes it.
 */
package com.tencent.wegame.core.envswitch;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.log2.Logger;

import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.ViewIds;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import app.device2.ViewUtils;
import app.service2.ServiceLocator;

public class EnvSwitchActivity
        extends Activity {
    private static final Logger.TaggedLogger LOG =
            new Logger.TaggedLogger("EnvSwitch", "EnvSwitchActivity");
    private RadioGroup radioGroup;
    private Button okButton;
    private Button cancelButton;
    private TextView statusText;
    /**
     * Radio button id checked at startup; compared with the current choice to decide whether
     * anything changed.
     */
    private int initialCheckedId;
    /**
     * Environment chosen on OK and also read by the session observer; stays 0 until OK maps a
     * changed selection.
     */
    private int selectedEnv;
    private SharedPreferences prefs;

    private Observer<SessionServiceProtocol.SessionState> sessionListener;

    /**
     * True while setupViews registers the session observer, so the value LiveData delivers at once
     * on observeForever is ignored; cleared right after registration.
     */
    private boolean initializing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes2.activity_evn_switch);

        okButton = findViewById(ViewIds.button_ok);
        cancelButton = findViewById(ViewIds.button_cancel);
        radioGroup = findViewById(ViewIds.radioGroup1);
        statusText = findViewById(ViewIds.textView2);
        statusText.setVisibility(View.GONE);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with observeForever in setupViews; a forever observer is not removed by the
        // lifecycle and would keep this activity referenced.
        ServiceLocator.get(SessionServiceProtocol.class)
                .getSessionState()
                .removeObserver(sessionListener);
    }

    private void setupViews() {
        prefs = getSharedPreferences("evn_indicator_file", MODE_PRIVATE);

        // A missing key reads as 0, and any value other than 1 or 2 falls back to the first
        // button, e.g. a stored 5 checks radioButton1.
        int currentEnv = prefs.getInt("key_evn_type", 0);
        LOG.info("current environment is: " + currentEnv);
        switch (currentEnv) {
            case 1:
                initialCheckedId = ViewIds.radioButton2;
                break;
            case 2:
                initialCheckedId = ViewIds.radioButton3;
                break;
            default:
                initialCheckedId = ViewIds.radioButton1;
                break;
        }
        // Checked before the change listener is attached, so this initial selection does not
        // toggle the status text.
        radioGroup.check(initialCheckedId);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mapping as setupViews in reverse: radioButton3 is 2, radioButton2 is 1,
                // anything else is 0.
                if (initialCheckedId != radioGroup.getCheckedRadioButtonId()) {
                    if (radioGroup.getCheckedRadioButtonId() == ViewIds.radioButton3) {
                        selectedEnv = 2;
                    } else if (radioGroup.getCheckedRadioButtonId() == ViewIds.radioButton2) {
                        selectedEnv = 1;
                    } else {
                        selectedEnv = 0;
                    }
                    saveEnv(selectedEnv);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ViewUtils.setVisible(statusText, initialCheckedId != checkedId);
            }
        });


        sessionListener = new Observer<SessionServiceProtocol.SessionState>() {
            @Override
            public void onChanged(@Nullable SessionServiceProtocol.SessionState sessionState) {
                // ignore the state delivered while the listener is being registered
                if (initializing) {
                    return;
                }

                if (sessionState == SessionServiceProtocol.SessionState.GUEST_SUCCESS) {
                    // Saves whatever selectedEnv holds, which is 0 unless OK already set it.
                    saveEnv(selectedEnv);
                    finish();
                }
            }
        };
        ServiceLocator.get(SessionServiceProtocol.class)
                .getSessionState()
                .observeForever(sessionListener);

        initializing = false;
    }

    private void saveEnv(int env) {
        LOG.warn("switch environment to: " + env);
        // commit() writes synchronously, so the value is stored before finish() runs in both
        // callers.
        prefs.edit().putInt("key_evn_type", env).commit();
        Intent tableIntent = new Intent(getPackageName() + ".evnswitched");
        tableIntent.putExtra("env", env);
    }
}
