/*
 * Shows the about screen inside the shared toolbar-and-drawer frame that AbstractActivity builds
 * from the layout and title returned here. Tapping the contact line opens a mail to the developer,
 * and tapping the rating line opens the app's store page.
 */
package com.eltevio.rca.android.app.activity;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.utils.Utils;

public class AboutActivity extends AbstractActivity {
    private TextView mAppContactTextView;
    private TextView mAppRatingTextView;

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected int getContentTitle() {
        return R.string.action_about_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has to run first, because it inflates activity_about into the content
        // frame; before it returns, the appContact and appRating views do not exist and
        // findViewById finds nothing.
        mAppContactTextView = (TextView) findViewById(R.id.appContact);
        mAppContactTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners give the key-press vibration first and then hand off to a Utils
                // call that leaves this screen.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Utils.openSendMailtoDeveloper(AboutActivity.this);
            }
        });
        mAppRatingTextView = (TextView) findViewById(R.id.appRating);
        mAppRatingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                Utils.openAppInStore(AboutActivity.this);
            }
        });
    }
}
