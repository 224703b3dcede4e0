// Stand-in for the Retrofit instance wrapper under the name the code calls; hands on to retrofit2.Retrofit.
package retrofit2;

public class s_2 {
    private final Retrofit retrofit;

    public s_2(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }
}
