// Stand-in for RxJava's Schedulers under the name the code calls.
package f.c.s;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class b_2 {
    public static Scheduler a() {
        return Schedulers.io();
    }
}
