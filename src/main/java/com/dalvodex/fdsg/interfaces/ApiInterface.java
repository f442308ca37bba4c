/*
 * Declares the app's Retrofit endpoints for accounts, deals, flyers and their images, each
 * returning an RxJava Observable of a response model. Paths without a leading slash are resolved
 * against the base URL of the Retrofit instance that builds this interface. Methods with @Url take
 * the full address from the caller on each call instead. Nothing is sent until the Observable is
 * subscribed, and each subscription sends its own request.
 */
package com.dalvodex.fdsg.interfaces;

import com.dalvodex.fdsg.model.BestDealsModel;
import com.dalvodex.fdsg.model.CampaignModel;
import com.dalvodex.fdsg.model.EditDistributorDataModel;
import com.dalvodex.fdsg.model.EditFlyerDataModel;
import com.dalvodex.fdsg.model.FDSGUserProfileModel;
import com.dalvodex.fdsg.model.FeaturedDealsModel;
import com.dalvodex.fdsg.model.FetchUsernameModel;
import com.dalvodex.fdsg.model.LocationAndCategoryModel;
import com.dalvodex.fdsg.model.LoginModel;
import com.dalvodex.fdsg.model.ManageFlyerModel;
import com.dalvodex.fdsg.model.PopularDealsModel;
import com.dalvodex.fdsg.model.PostFlyerModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiInterface {
    /**
     * The caller supplies the whole URL here, unlike deactivateAccount below, which sends the same
     * fields to a fixed path.
     */
    @FormUrlEncoded
    @POST
    Observable<LoginModel> deactivateDistributor(@Url String aUrl, @Header("authorization") String authKey, @Field("user_id") String aUserID, @Field("username") String aUsername);

    /**
     * Callers pass the complete value of the authorization header on each call; Retrofit leaves
     * out a header whose value is null.
     */
    @FormUrlEncoded
    @POST("wp-json/myapi/v1/users/deactivate_account")
    Observable<LoginModel> deactivateAccount(@Header("authorization") String authKey, @Field("user_id") String aUserID, @Field("username") String aUsername);

    /**
     * Each map entry becomes one form field; Retrofit throws if the map or any of its values is
     * null.
     */
    @FormUrlEncoded
    @POST
    Observable<LoginModel> loginDistributor(@Url String aUrl, @FieldMap Map<String, String> dataModel);

    @FormUrlEncoded
    @POST
    Observable<LoginModel> loginUser(@Url String aUrl, @FieldMap Map<String, String> dataModel);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/users/social-login")
    Observable<LoginModel> loginUserViaSocialMedia(@FieldMap Map<String, String> aDataModel);

    /**
     * Two file parts are sent next to the text parts; each key in dataModel becomes the name of
     * one form-data part.
     */
    @Multipart
    @POST
    Observable<LoginModel> registerDistributor(@Url String aUrl, @Part MultipartBody.Part itemImage, @Part MultipartBody.Part aEmployeeDoc, @PartMap Map<String, RequestBody> dataModel);

    @Multipart
    @POST("wp-json/myapi/v1/users/registration")
    Observable<LoginModel> registerUser(@Part MultipartBody.Part itemImage, @PartMap Map<String, RequestBody> dataModel);

    @GET("wp-json/myapi/v1/best_deals")
    Observable<BestDealsModel> getBestDeals(@Header("authorization") String authKey);

    @GET("wp-json/myapi/v1/feature_deals")
    Observable<FeaturedDealsModel> getFeaturedDeals(@Header("authorization") String authKey);

    @GET("wp-json/myapi/v1/popular_deals")
    Observable<PopularDealsModel> getPopularDeals(@Header("authorization") String authKey);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/get_post_flyer")
    Observable<EditFlyerDataModel> getDataForEdit(@Header("authorization") String authKey, @Field("post_id") String post_id);

    @FormUrlEncoded
    @POST
    Observable<LoginModel> forgetPassword(@Url String aUrl, @Field("email") String aEmail);

    @FormUrlEncoded
    @POST
    Observable<CampaignModel> getAllJobs(@Url String aUrl, @Header("authorization") String authKey, @Field("user_id") String aUserID);

    /**
     * Each named RequestBody becomes a form-data part under its given name, so "compaign_id" and
     * the other names must match what the server reads, spelled as written.
     */
    @Multipart
    @POST
    Observable<LoginModel> uploadJobImage(@Url String aUrl, @Header("authorization") String authKey, @Part MultipartBody.Part part, @Part("job_id") RequestBody aJobId, @Part("job_type") RequestBody aJobType, @Part("user_id") RequestBody aUserID, @Part("compaign_id") RequestBody aCampaignID, @Part("is_mail") RequestBody aMail, @Part("total_photos") RequestBody aTotalPhotos, @Part("date_time") RequestBody aDateTime);

    /**
     * This path is the same as deleteFlyerImage's. The two calls differ only in the body: this one
     * sends multipart data with an image file, and deleteFlyerImage sends url-encoded post_id and
     * image_id fields.
     */
    @Multipart
    @POST("wp-json/myapi/v1/post_flyer_image")
    Observable<LoginModel> uploadFlyerImage(@Header("authorization") String authKey, @Part MultipartBody.Part itemImage, @Part("post_id") RequestBody aPostId);

    /**
     * Images here are picked out by their URL (img_url), while deleteFlyerImage picks them out by
     * image_id.
     */
    @FormUrlEncoded
    @POST("wp-json/myapi/v1/remove_post_flyer_image")
    Observable<LoginModel> deleteOfferImage(@Header("authorization") String authKey, @Field("post_id") String post_id, @Field("img_url") String aImageUrl);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/post_flyer_image")
    Observable<LoginModel> deleteFlyerImage(@Header("authorization") String authKey, @Field("post_id") String id, @Field("image_id") String aImageId);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/delete_post_flyer")
    Observable<LoginModel> deleteFlyer(@Header("authorization") String authKey, @Field("post_id") String id);

    @Multipart
    @POST("wp-json/myapi/v1/users/profile_photo")
    Observable<LoginModel> uploadUserProfileImage(@Header("authorization") String authKey, @Part MultipartBody.Part itemImage, @Part("user_id") RequestBody aUserID);

    @Multipart
    @POST("wp-json/myapi/v1/users/profile_cover")
    Observable<LoginModel> uploadUserCoverImage(@Header("authorization") String authKey, @Part MultipartBody.Part itemImage, @Part("user_id") RequestBody aUserID);

    @GET("wp-json/myapi/v1/post_flyer_categories")
    Observable<LocationAndCategoryModel> getLocationAndCategories(@Header("authorization") String authKey);

    /**
     * Creating and editing a flyer send the same shape of request: two image parts plus a map of
     * text parts, to different paths.
     */
    @Multipart
    @POST("wp-json/myapi/v1/post_flyer")
    Observable<PostFlyerModel> postFlyer(@Header("authorization") String authKey, @Part MultipartBody.Part itemImage, @Part MultipartBody.Part itemImage2, @PartMap Map<String, RequestBody> dataModel);

    @Multipart
    @POST("wp-json/myapi/v1/edit_post_flyer")
    Observable<PostFlyerModel> editFlyer(@Header("authorization") String authKey, @Part MultipartBody.Part itemImage, @Part MultipartBody.Part itemImage2, @PartMap Map<String, RequestBody> dataModel);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/manage_post_flyer")
    Observable<ManageFlyerModel> getFlyers(@Header("authorization") String authKey, @Field("user_id") String aUserID);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/contact_us")
    Observable<LoginModel> contactUs(@Header("authorization") String authKey, @FieldMap Map<String, String> dataMap);

    /**
     * Distributor methods take their address from the caller, while fetchUsername below posts the
     * same firstname field to a fixed path.
     */
    @FormUrlEncoded
    @POST
    Observable<FetchUsernameModel> fetchDistributorUsername(@Url String aUrl, @Field("firstname") String aFirstName);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/users/username")
    Observable<FetchUsernameModel> fetchUsername(@Field("firstname") String aFirstName);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/users/profile_update")
    Observable<LoginModel> updateProfileFDSG(@Header("authorization") String authKey, @FieldMap Map<String, String> dataMap);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/users/profile_description")
    Observable<LoginModel> updateFDSGUserDescription(@Header("authorization") String authKey, @Field("user_id") String aUserID, @Field("description") String aDescription);

    @FormUrlEncoded
    @POST
    Observable<LoginModel> updateProfileDistributor(@Url String aUrl, @Header("authorization") String authKey, @FieldMap Map<String, String> dataMap);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/users/profile")
    Observable<FDSGUserProfileModel> getFDSGUserProfileDetail(@Header("authorization") String authKey, @Field("user_id") String aUserID, @Field("username") String aUsername);

    @FormUrlEncoded
    @POST
    Observable<EditDistributorDataModel> getDistributorProfileDetail(@Url String aUrl, @Header("authorization") String authKey, @Field("user_id") String aUserID, @Field("username") String aUsername);

    /**
     * logoutDistributor and logout send the same header and fields; only the target differs, a
     * caller-given URL or the fixed users/logout path.
     */
    @FormUrlEncoded
    @POST
    Observable<LoginModel> logoutDistributor(@Url String aUrl, @Header("authorization") String authKey, @Field("user_id") String aUserID, @Field("username") String aUsername);

    @FormUrlEncoded
    @POST("wp-json/myapi/v1/users/logout")
    Observable<LoginModel> logout(@Header("authorization") String authKey, @Field("user_id") String aUserID, @Field("username") String aUsername);
}
