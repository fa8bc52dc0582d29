/*
 * Declares the app's HTTP API as Retrofit suspend functions that all POST to one index.php entry
 * point, which picks a server controller and action through the c and a query parameters. Most
 * endpoints send form fields from a map like the one params() returns, with endpoint fields added.
 * The parameterless endpoints and the multipart upload do not carry those common fields. Each
 * result is a Response wrapper whose payload may arrive under data or list, and whose errcode of
 * "0" marks success. Response.of turns thrown failures into a failed wrapper.
 */
package com.quatevex.yjj.api

import android.os.Build

import com.google.gson.JsonObject
import com.quatevex.yjj.Utils
import com.quatevex.yjj.data.ActDetail
import com.quatevex.yjj.data.ActListResponse
import com.quatevex.yjj.data.ActSignPageResponse
import com.quatevex.yjj.data.Article
import com.quatevex.yjj.data.ArticleDetail
import com.quatevex.yjj.data.BannerData
import com.quatevex.yjj.data.EventTag
import com.quatevex.yjj.data.Expert
import com.quatevex.yjj.data.ExpertCategory
import com.quatevex.yjj.data.LiveDetailResponse
import com.quatevex.yjj.data.LiveListResponse
import com.quatevex.yjj.data.LivePlayResponse
import com.quatevex.yjj.data.LoginResponse
import com.quatevex.yjj.data.NavChannel
import com.quatevex.yjj.data.ProcessTag
import com.quatevex.yjj.data.TrainingDetail
import com.quatevex.yjj.data.TrainingDirResponse
import com.quatevex.yjj.data.TrainingListResponse
import com.quatevex.yjj.data.TrainingPlayResponse
import com.quatevex.yjj.data.User
import com.quatevex.yjj.data.UserIconData
import com.quatevex.yjj.data.UserToken

import okhttp3.MultipartBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {
    /**
     * Last step of the mobile change described above getCodeForNewMobile. Response<Unit> carries
     * no payload, so the outcome is read only from errcode and errstr.
     */
    @FormUrlEncoded
    @POST("index.php?c=User&a=userNewMobileCheck")
    suspend fun updateMobile(@FieldMap params: Map<String, String>): Response<Unit>

    @FormUrlEncoded
    @POST("index.php?c=Live&a=liveList")
    suspend fun getLiveList(@FieldMap params: Map<String, String>): Response<LiveListResponse>

    @FormUrlEncoded
    @POST("index.php?c=Live&a=liveDetails")
    suspend fun getLiveDetail(@FieldMap params: Map<String, String>): Response<LiveDetailResponse>

    /**
     * Watch and replay (next) both decode into LivePlayResponse, so the same handling covers live
     * and replayed playback.
     */
    @FormUrlEncoded
    @POST("index.php?c=Live&a=liveWatch")
    suspend fun getLivePlayingDatas(@FieldMap params: Map<String, String>): Response<LivePlayResponse>

    @FormUrlEncoded
    @POST("index.php?c=Live&a=liveReplay")
    suspend fun getLivePlayingBackDatas(@FieldMap params: Map<String, String>): Response<LivePlayResponse>

    //活动列表
    @FormUrlEncoded
    @POST("index.php?c=Active&a=activeList")
    suspend fun getActList(@FieldMap params: Map<String, String>): Response<ActListResponse>

    //活动详情
    @FormUrlEncoded
    @POST("index.php?c=Active&a=activeDetails")
    suspend fun getActDetail(@FieldMap params: Map<String, String>): Response<ActDetail>

    //课程列表
    @FormUrlEncoded
    @POST("index.php?c=Course&a=courseList")
    suspend fun getTrainingList(@FieldMap params: Map<String, String>): Response<TrainingListResponse>

    //课程详情
    @FormUrlEncoded
    @POST("index.php?c=Course&a=courseDetails")
    suspend fun getTrainingDetail(@FieldMap params: Map<String, String>): Response<TrainingDetail>

    //课程目录
    @FormUrlEncoded
    @POST("index.php?c=Course&a=courseCatalog")
    suspend fun getTrainingDir(@FieldMap params: Map<String, String>): Response<TrainingDirResponse>

    //课程播放
    @FormUrlEncoded
    @POST("index.php?c=Course&a=coursePlay")
    suspend fun getTrainingPlayingDatas(@FieldMap params: Map<String, String>): Response<TrainingPlayResponse>

    //获取课程是否可以播放
    @FormUrlEncoded
    @POST("index.php?c=Course&a=isBuyCourse")
    suspend fun getTrainingCanPlay(@FieldMap params: Map<String, String>): Response<TrainingPlayResponse>

    //导航栏信息
    @POST("index.php?c=Home&a=navigateInfo")
    suspend fun getNav(): Response<List<NavChannel>>

    //登陆
    @FormUrlEncoded
    @POST("index.php?c=User&a=userLogin")
    suspend fun login(@FieldMap params: Map<String, String>): Response<LoginResponse>

    //注册
    @FormUrlEncoded
    @POST("index.php?c=User&a=userRegister")
    suspend fun registerUser(@FieldMap params: Map<String, String>): Response<UserToken>

    //注册验证码获取
    @FormUrlEncoded
    @POST("index.php?c=Captcha&a=sendUserRegisterCaptcha")
    suspend fun getRegisterCode(@FieldMap params: Map<String, String>): Response<Void>

    //登陆用户信息
    @FormUrlEncoded
    @POST("index.php?c=User&a=userInfo")
    suspend fun getLoginUserInfo(@FieldMap params: Map<String, String>): Response<User>

    @POST("index.php?c=Home&a=homeBanner")
    suspend fun getBanner(): Response<List<BannerData>>

    /**
     * The list is a bare List<Article>, which the Response wrapper accepts under either the data
     * or the list key.
     */
    @FormUrlEncoded
    @POST("index.php?c=Home&a=betterList")
    suspend fun getArticles(@FieldMap params: Map<String, String>): Response<List<Article>>

    @FormUrlEncoded
    @POST("index.php?c=Article&a=articleDetail")
    suspend fun getArticleDetail(@FieldMap params: Map<String, String>): Response<ArticleDetail>

    @Multipart
    @POST("index.php?c=User&a=userPortraitUpload")
    suspend fun uploadUserIcon(@Part("token") token: String, @Part image: MultipartBody.Part): Response<UserIconData>

    /**
     * Like the other Unit-typed setters, success shows only through isSuccess() on the returned
     * wrapper.
     */
    @FormUrlEncoded
    @POST("index.php?c=User&a=userSetNickname")
    suspend fun updateUserNickName(@FieldMap params: Map<String, String>): Response<Unit>

    @FormUrlEncoded
    @POST("index.php?c=User&a=userSetPortrait")
    suspend fun updateUserIcon(@FieldMap params: Map<String, String>): Response<Unit>

    @FormUrlEncoded
    @POST("index.php?c=User&a=userResetPwd")
    suspend fun updateUserPwd(@FieldMap params: Map<String, String>): Response<Unit>

    /**
     * A failed captcha request shows up as an errcode other than "0", or, when the call goes
     * through Response.of, as errstr holding the exception message.
     */
    @FormUrlEncoded
    @POST("index.php?c=Captcha&a=sendUserResetPwdCaptcha")
    suspend fun getCodeForUpdatePwd(@FieldMap params: Map<String, String>): Response<Unit>

    /**
     * Mobile change is two steps: old-number captcha and check (getCodeForOldMobile,
     * checkMobile), then new-number captcha and updateMobile.
     */
    @FormUrlEncoded
    @POST("index.php?c=Captcha&a=sendUserNewMobileCaptcha")
    suspend fun getCodeForNewMobile(@FieldMap params: Map<String, String>): Response<Unit>

    @FormUrlEncoded
    @POST("index.php?c=Captcha&a=sendUserOldMobileCaptcha")
    suspend fun getCodeForOldMobile(@FieldMap params: Map<String, String>): Response<Unit>

    @FormUrlEncoded
    @POST("index.php?c=User&a=userOldMobileCheck")
    suspend fun checkMobile(@FieldMap params: Map<String, String>): Response<Unit>

    /**
     * The parameterless tag lists (event categories here, management processes next) are fetched
     * without token or device fields.
     */
    @POST("index.php?c=Library&a=eventCategoryTags")
    suspend fun getEventTags(): Response<List<EventTag>>

    @POST("index.php?c=Library&a=manageProcessTags")
    suspend fun getProcessTags(): Response<List<ProcessTag>>

    /**
     * The library list shares the Article model with the home and channel article lists.
     */
    @FormUrlEncoded
    @POST("index.php?c=Library&a=libraryArticleList")
    suspend fun getKnowledgeArticleList(@FieldMap params: Map<String, String>): Response<List<Article>>

    @POST("index.php?c=Library&a=libraryBanner")
    suspend fun getLibraryBanner(): Response<List<BannerData>>

    @POST("index.php?c=Mp&a=mpTagTree")
    suspend fun getExpertCategories(): Response<List<ExpertCategory>>

    @FormUrlEncoded
    @POST("index.php?c=Mp&a=tagMps")
    suspend fun getExperts(@FieldMap params: Map<String, String>): Response<List<Expert>>

    /**
     * A single expert decodes into the same Expert model as the getExperts list.
     */
    @FormUrlEncoded
    @POST("index.php?c=Mp&a=mpInfo")
    suspend fun getExpertDetail(@FieldMap params: Map<String, String>): Response<Expert>

    @FormUrlEncoded
    @POST("index.php?c=Active&a=getActiveApplyForm")
    suspend fun getActSignPageDatas(@FieldMap params: Map<String, String>): Response<ActSignPageResponse>

    /**
     * The type is Void, so data stays null and only errcode and errstr tell the caller the result.
     */
    @FormUrlEncoded
    @POST("index.php?c=Captcha&a=sendActiveOrLiveApplyCaptcha")
    suspend fun getActSignFormCode(@FieldMap params: Map<String, String>): Response<Void>

    @FormUrlEncoded
    @POST("index.php?c=Active&a=activeApply")
    suspend fun submitActSignForm(@FieldMap params: Map<String, String>): Response<Void>

    /**
     * The payload is an untyped JsonObject, so status fields are read by name with no model class
     * to check them.
     */
    @FormUrlEncoded
    @POST("index.php?c=Auth&a=authRequestStatus")
    suspend fun getAuthStatus(@FieldMap params: Map<String, String>): Response<JsonObject>

    @FormUrlEncoded
    @POST("index.php?c=Home&a=channelArticleList")
    suspend fun getChannelArticles(@FieldMap params: Map<String, String>): Response<List<Article>>

    companion object {

        // Common request fields: token (when logged in), device model and platform
        fun params(): HashMap<String, String> {
            // A fresh map is made on each call, so fields one request adds never leak into
            // another.
            val map = HashMap<String, String>()
            // With no token, the key is left out rather than sent empty, and logged-out requests
            // still carry the device fields.
            Utils.getToken()?.let {
                map["token"] = it
            }
            // The device model and the fixed platform tag are sent on every request built from
            // this map.
            map["model"] = Build.MODEL
            map["mobile_type"] = "Android"
            // The map is returned as a mutable HashMap so callers can add endpoint fields before
            // passing it to a @FieldMap parameter.
            return map
        }
    }
}
