// Stand-in for the Facebook SDK's LoginButton under the name the code calls.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.a_2;
import com.facebook.f_2;
import com.facebook.p0.i_2;
import com.facebook.p0.k;

import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = Collections.emptyList();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a token, a click logs out at once, unlike the SDK button, which first asks in a
        // confirmation dialog.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a current token the button logs out.
                if (a_2.getCurrent() != null)
                    a_2.setCurrent(null);
                else
                    i_2.b().b((Activity) getContext(), readPermissions);
            }
        });
    }

    public void setReadPermissions(List<String> readPermissions) {
        this.readPermissions = readPermissions;
    }

    public void a(f_2 callbackManager, com.facebook.i_2<k> callback) {
        i_2.b().a(callbackManager, callback);
    }
}
