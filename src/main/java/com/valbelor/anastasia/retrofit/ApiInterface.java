/*
 * Retrofit turns each method here into an HTTP request against ApiClient.BASE_URL and returns an
 * unsent Call; run through enqueue, its callback arrives on the main thread because of ApiClient's
 * executor. Status-only answers parse into ApiResponse, the profile and women searches into its
 * subclasses with data, and the featured and new lists into a bare array of Profile. The two
 * getWomens overloads differ in path: without arguments api/women, with filters api/women/search.
 */
package com.valbelor.anastasia.retrofit;

import com.valbelor.anastasia.models.ApiResponse;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.models.ProfileResponse;
import com.valbelor.anastasia.models.WomensResponse;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The agency's web API, relative to ApiClient.BASE_URL.
 */
public interface ApiInterface {

    /**
     * Sent as a form body; Retrofit leaves out any field whose value is null, so the server then
     * gets fewer than three fields.
     */
    @FormUrlEncoded
    @POST("api/device_token")
    Call<ApiResponse> updateFirebaseInstanceId(@Field("device_type") String deviceType,
                                               @Field("token") String token,
                                               @Field("device_id") String deviceId);

    /**
     * Only the profile id goes up; the answer carries just status and msg.
     */
    @FormUrlEncoded
    @POST("api/hits")
    Call<ApiResponse> apiHits(@Field("id") String id);

    /**
     * The id travels as a query, e.g. api/profile?id=12 for id "12"; a null id drops the query
     * altogether.
     */
    @GET("api/profile")
    Call<ProfileResponse> getProfile(@Query("id") String id);

    /**
     * The images array comes first in the multipart body, each part carrying its own name and
     * headers, then the text parts in parameter order under their annotated names; a null part is
     * left out of the body.
     */
    @Multipart
    @POST("api/partner_check")
    Call<ApiResponse> makeContact(@Part MultipartBody.Part[] images,
                                  @Part("women_id") RequestBody womenId,
                                  @Part("firstname") RequestBody firstname,
                                  @Part("lastname") RequestBody lastname,
                                  @Part("birthday") RequestBody birthday,
                                  @Part("age") RequestBody age,
                                  @Part("street") RequestBody street,
                                  @Part("house_number") RequestBody house_number,
                                  @Part("post_code") RequestBody post_code,
                                  @Part("place") RequestBody place,
                                  @Part("country") RequestBody country,
                                  @Part("email") RequestBody email,
                                  @Part("alt_email") RequestBody alt_email,
                                  @Part("telephone") RequestBody telephone,
                                  @Part("alt_telephone") RequestBody alt_telephone,
                                  @Part("mobile") RequestBody mobile,
                                  @Part("alt_mobile") RequestBody alt_mobile,
                                  @Part("star_sign") RequestBody star_sign,
                                  @Part("size") RequestBody size,
                                  @Part("mass") RequestBody mass,
                                  @Part("eye_colour") RequestBody eye_colour,
                                  @Part("hair_color") RequestBody hair_color,
                                  @Part("marital_status") RequestBody marital_status,
                                  @Part("children") RequestBody children,
                                  @Part("job") RequestBody job,
                                  @Part("linguistic_proficiency") RequestBody linguistic_proficiency,
                                  @Part("about_you") RequestBody about_you,
                                  @Part("about_your_partner") RequestBody about_your_partner);

    /**
     * Five form fields answered with plain status and msg; as with the other form calls, null
     * fields are not sent.
     */
    @FormUrlEncoded
    @POST("api/contact_me")
    Call<ApiResponse> contactMe(@Field("id") String id,
                                @Field("name") String name,
                                @Field("email") String email,
                                @Field("phone") String phone,
                                @Field("description") String description);

    /**
     * The unfiltered list, answered like the search with a ProfileData page of total and show.
     */
    @GET("api/women")
    Call<WomensResponse> getWomens();

    /**
     * Empty values mean no filter. lang is a list like ["deu", "rus"]; a woman matches when she
     * speaks one of them.
     */
    @GET("api/women/search")
    Call<WomensResponse> getWomens(@Query("delete_action") String deleteAction,
                                   @Query("id") String id,
                                   @Query("name") String name,
                                   @Query("age_from") String ageFrom,
                                   @Query("age_to") String ageTo,
                                   @Query("city") String city,
                                   @Query("country") String country,
                                   @Query("height_from") String heightFrom,
                                   @Query("height_to") String heightTo,
                                   @Query("lang") String lang,
                                   @Query("per_page") String perPage,
                                   @Query("page") String page);

    /**
     * The body is a bare JSON array with no status or msg, so success can only be read from the
     * HTTP result and the list itself.
     */
    @GET("api/featured_girls")
    Call<ArrayList<Profile>> getFeaturedGirls();

    /**
     * Same shape as getFeaturedGirls: an array of Profile with no wrapper.
     */
    @GET("api/new_women")
    Call<ArrayList<Profile>> getNewWoman();
}
