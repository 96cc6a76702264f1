package com.melnetec.superclean.activity.main;

import android.app.Activity;
import android.os.Bundle;

import com.melnetec.superclean.R;

/**
 * A see-through hint shown over the system folder picker: it tells the user to grant the
 * Android/data folder, and goes away on a tap.
 */
public class OpenDocumentTreeGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_document_tree_guide);
        // A tap anywhere on the hint, or on the button, closes it.
        findViewById(R.id.guide_root).setOnClickListener(v -> finish());
        findViewById(R.id.tv_know).setOnClickListener(v -> finish());
    }
}
