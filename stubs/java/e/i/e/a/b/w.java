// Stand-in for Twitter Kit's TwitterAuthConfig under the name the code calls.
package e.i.e.a.b;

public class w {
    public final String consumerKey;

    public w(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }
}
