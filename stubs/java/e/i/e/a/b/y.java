// Stand-in for Twitter Kit's TwitterAuthToken under the name the code calls.
package e.i.e.a.b;

public class y {
    public final String c;
    public final String d;

    public y(String token, String secret) {
        this.c = token;
        this.d = secret;
    }
}
