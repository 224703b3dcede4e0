package com.brivotor.ss;

import android.os.Bundle;

/**
 * The launcher: loads the remote config, then UpdateChecker offers an update or continues the
 * launch.
 */
public class SplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        updateManager.checkForUpdate(this);
    }
}
