// Stand-in for Twitter Kit's TwitterLoginButton.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import e.i.e.a.b.a0;
import e.i.e.a.b.d0;
import e.i.e.a.b.e_2;
import e.i.e.a.b.r;
import e.i.e.a.b.y;

public class TwitterLoginButton extends Button {
    private static r<d0> nextResult;
    private e_2<d0> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no sign-in service here: without a result handed in by a test, a click fails.
                r<d0> result = nextResult;
                nextResult = null;
                if (result == null)
                    callback.a(new a0("No Twitter sign-in service is available"));
                else
                    callback.a(result);
            }
        });
    }

    // Test hook: the next click succeeds with a session of this token and secret.
    public static void setSignInResult(String token, String secret) {
        nextResult = new r<>(new d0(new y(token, secret)));
    }

    public void setCallback(e_2<d0> callback) {
        this.callback = callback;
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }
}
