// Stand-in for Play services' priority-setting Runnable used by the named thread factory (generated name b_2).
package com.google.android.gms.common.util.m;

import android.os.Process;

class b_2 implements Runnable {
    private final Runnable a;
    private final int b;

    b_2(Runnable runnable, int priority) {
        this.a = runnable;
        this.b = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(b);
        a.run();
    }
}
