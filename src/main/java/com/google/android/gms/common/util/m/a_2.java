/*
 * Produces threads from the JVM's default factory; each thread wraps its task in b_2 and carries
 * the same given name.
 */
package com.google.android.gms.common.util.m;

import com.google.android.gms.common.internal.p;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class a_2 implements ThreadFactory {
    private final ThreadFactory defaultFactory;
    private final String name;

    public a_2(String name) {
        this(name, 0);
    }

    private a_2(String name, int processPrio) {
        defaultFactory = Executors.defaultThreadFactory();
        // A null name is rejected here, before any thread can be created with it.
        p.a(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = defaultFactory.newThread(new b_2(runnable, 0));
        newThread.setName(name);
        return newThread;
    }
}
