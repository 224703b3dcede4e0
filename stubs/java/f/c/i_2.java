// Stand-in for RxJava's Observer under the name the code calls.
package f.c;

import f.c.n.b_2;

public interface i_2<T> {
    void a(b_2 d);

    void a(T value);

    void a(Throwable e);

    void a();
}
