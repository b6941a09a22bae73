// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): its sign-in page, a phone
// field and a button that signs in with the number entered (UserCenterSDK.submitLogin).
package com.usercenter2345;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginActivity extends Activity {
    static Activity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText phone = new EditText(this);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> UserCenterSDK.getInstance().submitLogin(phone.getText().toString().trim()));
        layout.addView(phone);
        layout.addView(login);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
