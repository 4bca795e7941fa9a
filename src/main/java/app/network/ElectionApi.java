/*
 * Declares the election endpoints as RxJava2 Observables. This requires a Retrofit instance with
 * the RxJava2 call adapter, such as the one AffidavitClient builds. Two methods post form fields;
 * the third is a plain GET.
 */
package app.network;

import java.util.List;

import app.model.ElectionInfo;
import app.model.ElectionListResponse;
import app.model.NominationResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ElectionApi {

    @FormUrlEncoded
    @POST("getelectionbydate")
    io.reactivex.Observable<ElectionListResponse> getElectionsByDate(
            @Field("electiontype") String electionType
    );

    /**
     * Content-Type and Accept are fixed in headers because this GET sends no form body.
     */
    @GET("getelectiontypedetails")
    @Headers({
            "Content-Type: application/x-www-form-urlencoded;charset=utf-8",
            "Accept: application/json"
    })
    io.reactivex.Observable<List<ElectionInfo>> getElectionTypes();

    @FormUrlEncoded
    @POST("getcandidatedetails")
    io.reactivex.Observable<NominationResponse> getCandidateDetails(
            @Field("candidateid") String candidateId,
            @Field("nomid") String nomId,
            @Field("election_id") String electionId
    );
}
