// Stand-in for Twitter Kit's Result under the name the code calls.
package e.i.e.a.b;

public class r<T> {
    public final T a;

    public r(T data) {
        this.a = data;
    }
}
