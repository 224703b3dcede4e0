package com.google.android.gms.common.util.m;

import com.google.android.gms.common.internal.p;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class a_2 implements ThreadFactory {
    private final ThreadFactory c;
    private final String b;

    public a_2(String name) {
        this(name, 0);
    }

    private a_2(String name, int processPrio) {
        c = Executors.defaultThreadFactory();
        p.a((Object) name, "Name must not be null");
        this.b = (String) name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = c.newThread(new b_2(runnable, 0));
        newThread.setName(b);
        return newThread;
    }
}
