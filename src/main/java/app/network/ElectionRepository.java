package app.network;

import android.content.Context;

import retrofit2.Retrofit;

public class ElectionRepository {

    private ElectionApi api;
    private Retrofit retrofit;
    private Context context;

    public ElectionRepository(Context context) {
        this.context = context;
        this.retrofit = AffidavitClient.createAffidavitRetrofit();
        this.api = retrofit.create(ElectionApi.class);
    }

    // Fetches candidate details
    public void fetchCandidateDetails(String candidateId, String nomId, String electionId) {
        api.getCandidateDetails(candidateId, nomId, electionId)
            .i(yb.a_2.a())
            .d(kb.a_2.a())
            .a((ib.g_2) context); // the context is the observer
    }

    // Fetches elections by type
    public void fetchElectionsByDate(String electionType) {
        api.getElectionsByDate(electionType)
            .i(yb.a_2.a())
            .d(kb.a_2.a())
            .a((ib.g_2) context);
    }

    // Fetches all election types
    public void fetchElectionTypes() {
        api.getElectionTypes()
            .i(yb.a_2.a())
            .d(kb.a_2.a())
            .a((ib.g_2) context);
    }

}
