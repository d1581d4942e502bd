/*
 * Shows the about screen with the installed version and a check-updates button that opens the app
 * market, plus a hidden button that tries a custom-scheme link and falls back to the market. When
 * a task result reaches onTaskSucceed, the latest version is cut from the returned XML and
 * compared with the installed one; a newer version prompts a dialog whose update button opens the
 * download URL and ends the process, otherwise a toast says the app is current.
 */
package com.quarevel.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;

public class AboutQuareVelActivity extends BaseActivity implements View.OnClickListener {

    private String returnXml;
    private TextView aboutQuarevelText;
    private Button aboutQuarevelBtn;
    private String version;
    private Button about_galvalix_btn;
    private TextView tv_test;
    private TextView versionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_quarevel);
        setupView();
        setupListener();

    }

    public void setupView() {
        createTitleBarShowLogo();

        aboutQuarevelText = (TextView) this.findViewById(R.id.about_quarevel_text);
        aboutQuarevelBtn = (Button) this.findViewById(R.id.about_quarevel_btn);
        about_galvalix_btn = (Button) this.findViewById(R.id.about_galvalix_btn);
        about_galvalix_btn.setVisibility(View.GONE);
        versionTextView = (TextView) this.findViewById(R.id.about_quarevel_version);
        tv_test = (TextView) this.findViewById(R.id.tv_test);

        aboutQuarevelBtn.setText(getResourcesIdByResId(this, "check_updates"));
        // Kept in a field because onTaskSucceed later compares it with the server's latest
        // version.
        version = AppTools.getAppVersion(this, QuareVelConfig.INIT_BASE_APP_VERSION);

        aboutQuarevelText.setText(getString(getResourcesIdByResId(this, "about_take_tours")));
        versionTextView.setText(getString(getResourcesIdByResId(this, "version")) + version);
        tv_test.setVisibility(View.GONE);
    }

    public void setupListener() {
        aboutQuarevelBtn.setOnClickListener(this);
        about_galvalix_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_quarevel_btn:
                AppTools.openMarket(this);
                break;
            case R.id.about_galvalix_btn:
                Uri uri = Uri.parse("galvalix://auth_activity");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // A negative request code makes this behave like startActivity, so no result
                    // returns here; if nothing handles the galvalix scheme the launch throws and
                    // the catch opens the market page for that package instead.
                    startActivityForResult(intent, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                    String packageName = "com.galvalix.activity";
                    AppTools.openMarket(this, packageName);
                }
                break;
        }

    }

    @Override
    public boolean onTaskSucceed(int taskId, String... returnResult) {
        // When the base class rejects the result, no dialog or toast appears and false is
        // returned.
        if (super.onTaskSucceed(taskId, returnResult)) {
            String update_quareVel_app = getResourcesStringByResId(this, "update_quareVel_app");
            String cancel = getResourcesStringByResId(this, "cancel");
            String update = getResourcesStringByResId(this, "update");
            returnXml = returnResult[0];
            String lastest_version = AppTools.getContent(returnXml,
                    "<lastest_version>", "</lastest_version>");
            // An empty version string shows nothing, yet the method still returns true.
            if (!tools.isEmpty(lastest_version)) {
                // Versions are compared dotted part by dotted part, using the leading digits of
                // each part; a missing part counts as 0.
                if (compareVersions(version, lastest_version) < 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(update_quareVel_app)
                            .setPositiveButton(update, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(QuareVelConfig.getAppDownLoadUrl());
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    finish();
                                    // Ends the whole process right after the download page is
                                    // launched.
                                    System.exit(0);

                                }
                            }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    AppTools.showCenterToast(this, getResourcesStringByResId(this, "already_latest_version"),
                            Toast.LENGTH_LONG);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Gives a sign like compareTo, but the magnitude can be any size. Digit strings are compared
     * by length first, then by characters, so long parts never need parsing into int. Example:
     * "1.10.2" vs "1.9": part 0 gives "1" and "1"; part 1 gives "10" (length 2) and "9" (length
     * 1), so the result is 1.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? leadingDigits(pa[i]) : "";
            String y = i < pb.length ? leadingDigits(pb[i]) : "";
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Keeps the leading run of digits and drops its leading zeros, e.g. "007rc" gives end 3, start
     * 2 and returns "7"; "000" and "beta" both return "", so "1.0" equals "1".
     */
    private static String leadingDigits(String s) {
        int end = 0;
        while (end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9') {
            end++;
        }
        int start = 0;
        while (start < end && s.charAt(start) == '0') {
            start++;
        }
        return s.substring(start, end);
    }

    @Override
    public void onTaskFail(String... returnResult) {
        super.onTaskFail(returnResult);
        AppTools.createCustomDialog(this, "", getResourcesStringByResId(this, "could_not_connect"), "");
    }

}
