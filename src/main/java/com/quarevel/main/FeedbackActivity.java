/*
 * Collects a subject and a message and passes them to an email app through a chooser, addressed to
 * QuareVelConfig.getShuttleEmail(). Tapping the checkmark sends; nothing is stored locally.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.galvalix.common.widget.BaseTitleBar;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.quarevel.tools.QuareVelConfig;

public class FeedbackActivity extends BaseActivity {

	EditText et_subject,et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback);
		setupView();
	}

	private void setupView(){
		createTitleBar(getResourcesStringByResId(this, "feedback"));
		setThemeMode();
		setTitleBarRightDrawable(Ionicons.Icon.ion_checkmark_round);
		titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {
			@Override
			public void onClick() {
				sendEmail();
			}
		});
		et_subject = (EditText) findViewById(R.id.feedback_subject);
		et_content = (EditText) findViewById(R.id.feedback_content);
		// The first field's hint asks for an email address, but its text is sent as the mail
		// subject.
		et_subject.setHint(getResourcesStringByResId(this, "your_email_address"));
		et_content.setHint(getResourcesStringByResId(this, "feedback_suggesstion"));
	}


	public void sendEmail() {
		String subject = et_subject.getText().toString();
		String content = et_content.getText().toString();

		Intent intent = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL takes an array of addresses; here it holds exactly one recipient.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{QuareVelConfig.getShuttleEmail()});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// 设置邮件格式
		intent.setType("plain/text");
		// The chooser lets the user pick the app each time; its title reuses the screen's
		// "feedback" string.
		startActivity(Intent.createChooser(intent, getResourcesStringByResId(this, "feedback")));
	}
}
