// Stand-in for Twitter Kit's Session under the name the code calls.
package e.i.e.a.b;

public class s<T> {
    private final T authToken;

    public s(T authToken) {
        this.authToken = authToken;
    }

    public T a() {
        return authToken;
    }
}
