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
    ib.e_2<ElectionListResponse> getElectionsByDate(
            @Field("electiontype") String electionType
    );

    @GET("getelectiontypedetails")
    @Headers({
            "Content-Type: application/x-www-form-urlencoded;charset=utf-8",
            "Accept: application/json"
    })
    ib.e_2<List<ElectionInfo>> getElectionTypes();

    @FormUrlEncoded
    @POST("getcandidatedetails")
    ib.e_2<NominationResponse> getCandidateDetails(
            @Field("candidateid") String candidateId,
            @Field("nomid") String nomId,
            @Field("election_id") String electionId
    );
}
