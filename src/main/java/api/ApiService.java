package api;

import com.brivotor.ss.model.ConfigResponse;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The config server's requests.
 */
public interface ApiService {

    @GET
    f.c.e_2<ConfigResponse> getConfig(@Url String path);
}
