// Stand-in for zxinglibrary's com.yzq.zxinglibrary.android.CaptureActivity: the camera scan is a device job, so the code is typed in and returned as a scan result.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Returns RESULT_OK with the code's text in the extra "codedContent", as a scan would.
 */
public class CaptureActivity extends Activity {
    public static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        final EditText code = new EditText(this);
        code.setHint("二维码内容");
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            String content = code.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, content));
                finish();
            }
        });
        root.addView(code);
        root.addView(confirm);
        setContentView(root);
    }
}
