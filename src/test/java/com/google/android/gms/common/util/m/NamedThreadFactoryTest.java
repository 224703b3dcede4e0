/*
 * Checks that a_2 built with a name gives threads that carry it, both as set and inside run, and
 * that a null name throws NullPointerException.
 */
package com.google.android.gms.common.util.m;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NamedThreadFactoryTest {

    @Test
    public void threadCarriesTheNameAndRunsTheRunnable() throws Exception {
        final AtomicReference<String> ranOn = new AtomicReference<>();
        Thread thread = new a_2("worker").newThread(new Runnable() {
            @Override
            public void run() {
                ranOn.set(Thread.currentThread().getName());
            }
        });
        assertEquals("worker", thread.getName());
        thread.start();
        // join waits at most 5 s; if run has not happened by then, ranOn is still null and the
        // last assert fails.
        thread.join(5000);
        assertEquals("worker", ranOn.get());
    }

    @Test(expected = NullPointerException.class)
    public void nameIsRequired() {
        new a_2(null);
    }
}
