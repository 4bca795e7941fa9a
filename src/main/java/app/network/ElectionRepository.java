/*
 * Wraps ElectionApi so that each fetch runs on the I/O scheduler and delivers its result on the
 * Android main thread. Results go to the Context passed in, which must also implement RxJava's
 * Observer. Each repository gets its own Retrofit from AffidavitClient.
 */
package app.network;

import android.content.Context;

import retrofit2.Retrofit;

public class ElectionRepository {

    private ElectionApi api;
    private Retrofit retrofit;
    private Context context;

    /**
     * Every new repository calls createAffidavitRetrofit, so it gets a separate HTTP client and
     * cookie store.
     */
    public ElectionRepository(Context context) {
        this.context = context;
        this.retrofit = AffidavitClient.createAffidavitRetrofit();
        this.api = retrofit.create(ElectionApi.class);
    }

    // Fetches candidate details
    public void fetchCandidateDetails(String candidateId, String nomId, String electionId) {
        // The cast is unchecked. A context that is not an Observer fails with ClassCastException
        // when subscribe runs. Each fetch method sends a different result type to the same
        // observer, so the observer must tell them apart.
        api.getCandidateDetails(candidateId, nomId, electionId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((io.reactivex.Observer) context); // the context is the observer
    }

    // Fetches elections by type
    public void fetchElectionsByDate(String electionType) {
        api.getElectionsByDate(electionType)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((io.reactivex.Observer) context);
    }

    // Fetches all election types
    public void fetchElectionTypes() {
        api.getElectionTypes()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((io.reactivex.Observer) context);
    }

}
