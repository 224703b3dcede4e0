// Stand-in for RxJava's Disposable under the name the code calls.
package f.c.n;

public class b_2 {
}
