package api;

import android.content.Context;

import com.brivotor.ss.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the config server, whose base address is the config_base_url setting.
 */
public class ApiClient {

    public static retrofit2.s_2 getClient(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.config_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(f.c.e_2.callAdapterFactory())
                .build();
        return new retrofit2.s_2(retrofit);
    }
}
