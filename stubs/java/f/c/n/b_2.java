// Stand-in for RxJava's Disposable under the name the code calls.
package f.c.n;

import io.reactivex.disposables.Disposable;

public class b_2 {
    public final Disposable disposable;

    public b_2(Disposable disposable) {
        this.disposable = disposable;
    }
}
