/*
 * Offers a one-field text editor that opens prefilled with the "filledValue" extra and brings up
 * the keyboard. Tapping the check icon returns the current text under "filledText" with result
 * code 2576. Leaving by Back returns nothing.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.galvalix.common.widget.BaseTitleBar;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.tools.AppTools;

public class EditActivity extends BaseActivity {

    private EditText edit_activity_et_content;
    private boolean mIsInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        createTitleBarShowLogo();
        setTitleBarRightDrawable(FontAwesome.Icon.faw_check);
        titleBar.setOnTitleBarRightClickListener(new BaseTitleBar.OnTitleBarRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("filledText", edit_activity_et_content.getText().toString());
                intent.putExtras(bundle);
                // Uses the same result code as the departure picker, so callers must tell results
                // apart by request code or extra key.
                setResult(2576, intent);
                finish();
            }

        });
        edit_activity_et_content = (EditText) findViewById(R.id.edit_activity_et_content);
        // The field is given a height of 30% of the screen; for example, a 2000 px screen gives
        // 600 px.
        edit_activity_et_content.setHeight((int)(AppTools.getScreenHeight(this) * 0.3));
        Intent intent = getIntent();
        String filledValue = intent.getStringExtra("filledValue");
        mIsInput = intent.getBooleanExtra("input",false);
        if (!tools.isEmpty(filledValue)) {
            edit_activity_et_content.setText(filledValue);
            // Places the cursor after the prefilled text.
            edit_activity_et_content.setSelection(filledValue.length());
        }
        AppTools.popUpKeyboard(edit_activity_et_content);
    }

}
