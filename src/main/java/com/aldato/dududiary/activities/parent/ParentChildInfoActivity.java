package com.aldato.dududiary.activities.parent;

import android.os.Bundle;

import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.models.DDStudent;

import org.parceler.Parcels;

/**
 * The parent's page of their child, opened from the parent's timeline tab with the child in
 * "extras_key_student" (wrapped by Parceler). A parent screen: this teacher build never opens it.
 */
public class ParentChildInfoActivity extends DDActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DDStudent student = Parcels.unwrap(getIntent().getParcelableExtra("extras_key_student"));
        setTitle(student.fullName);
    }
}
