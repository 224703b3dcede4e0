/*
 * Declares one config request, its path given per call and resolved against the client's base
 * address.
 */
package api;

import com.brivotor.ss.model.ConfigResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The config server's requests.
 */
public interface ApiService {

    @GET
    Observable<ConfigResponse> getConfig(@Url String path);
}
