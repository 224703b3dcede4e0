// Stand-in for Twitter Kit's Callback under the name the code calls.
package e.i.e.a.b;

public abstract class e_2<T> {
    public abstract void a(r<T> result);

    public abstract void a(a0 exception);
}
