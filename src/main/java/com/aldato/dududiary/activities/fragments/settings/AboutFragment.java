/*
 * Shows the about screen: it inflates the about layout, fills the version label from the app's
 * package info, and opens the product website in an external viewer when the visit button is
 * tapped. Each time the fragment resumes, the activity title is reset from a string resource.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.fragments.BaseFragment;
import com.aldato.dududiary.utilities.DDUtils;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private final String websiteUrl = "http://www.kidsdiary.example";
    private TextView versionView;

    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_about, container, false);
        Button visitButton = (Button) v.findViewById(R.id.visit_us);

        versionView = (TextView) v.findViewById(R.id.app_version);
        PackageInfo info = DDUtils.getPackageInfo(getActivity());
        if (info != null) {
            int versionCode = info.versionCode;
            String versionName = info.versionName;
            // A version name such as 1.2.0 is shown as V1.2.0.
            versionView.setText("V" + versionName);
        } else {
            // With no package info the label is set to empty text, which clears any text the
            // layout gave it.
            versionView.setText("");
        }

        visitButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Only the visit button registers this listener, but the id is still checked before
        // acting.
        if (view.getId() == R.id.visit_us) {
            // ACTION_VIEW with a web URI lets the system pick an app, typically a browser, to open
            // the page.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.kidsdiary.example"));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    private void updateTitle() {
        String title = getActivity().getString(R.string.settings_about_title);
        getActivity().setTitle(title);
    }

    @Override
    public String getTitle() {
        return "关于嘟嘟养成记";
    }
}
