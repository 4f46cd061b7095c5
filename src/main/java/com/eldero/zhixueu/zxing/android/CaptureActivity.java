package com.eldero.zhixueu.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 扫一扫。Stand-in for the camera scanner (a device): instead of decoding the camera picture, the
 * code's text is typed into a field; 确定 returns it as the scan result ("codedContent", with a
 * placeholder "codedBitmap").
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("二维码内容");
        layout.addView(code);
        Button confirm = new Button(this);
        confirm.setText("确定");
        layout.addView(confirm);
        setContentView(layout);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("codedContent", code.getText().toString());
                intent.putExtra("codedBitmap", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
