/*
 * Declares the app's server API as a Retrofit interface. Retrofit.create turns each annotated
 * method into a factory for a POST request, and the ApiName object keeps the endpoint names as
 * plain strings for code that needs them as values. Each route is fixed at compile time by joining
 * one of the two path prefixes in the companion object with an endpoint name. Every method except
 * the three upload ones sends a form-encoded body built from a caller-supplied map, and every
 * method hands the response body back as a String for the caller to parse. No request leaves the
 * device until the returned Call is executed or enqueued.
 */
package com.belmero.gwxzy_app.Api

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiService {
    companion object {
        /**
         * Has no leading slash, so Retrofit resolves each route relative to the base URL. With a
         * base path ending in /app/, "$api/login" becomes /app/gwxzy_api/api/login; a leading
         * slash would drop the /app/ part.
         */
        const val api = "gwxzy_api/api"
        /**
         * Nested under api, so a V2 route is the same path with /V2 inserted: "$apiV2/getAreaList"
         * gives gwxzy_api/api/V2/getAreaList. Which prefix a method uses is set by its own
         * annotation below, not by its name.
         */
        const val apiV2 = "gwxzy_api/api/V2"
    }

    /**
     * Holds endpoint names as runtime strings. For most entries the value equals the property name
     * and the last path segment of the method with the same name, e.g. login → "login" →
     * $api/login. Update both places together when renaming a route.
     */
    object ApiName {
        /**
         * Declared without initializers and assigned once in the init block below. Kotlin accepts
         * an uninitialized val in an object only if the init block definitely assigns it, so
         * adding a property without its assignment there stops the build.
         */
        val getAreaList: String
        val geHomeData: String
        val getNajiaList: String
        val appVersion: String
        val appVersionCount: String
        val payPrice: String
        val createCheckpointOrder: String
        val gameCheckpointHadPassed: String
        val gameCheckpointToPass: String
        val gameCheckpointPayed: String
        val testTypeList: String
        val testTitleList: String
        val checkTestHadPay: String
        val createUserLookPaperOrder: String
        val delHistoryTest: String
        val historyTestList: String
        val userPostAnswer: String
        val userPostPaper: String
        val lookUserRecordPaper: String
        val userLevelMostScore: String
        val addQuestionAndAnswer: String
        val createQuestionReplyOrder: String
        val delQuestionAndAnswer: String
        val delReplayQuestionAndAnswer: String
        val questionDetails: String
        val questionList: String
        val questionMyList: String
        val questionReplayList: String
        val replayQuestionAndAnswer: String
        val questionAdopt: String
        val userInfo: String
        val login: String
        val wxLogin: String
        val QQLogin: String
        val findPassword: String
        val getCodeForFindPassword: String
        val getCodeForRegister: String
        val getCodeForUpdateAccount: String
        val register: String
        val updateAccount: String
        val updatePassword: String
        val updateUserInfo: String
        val userFeedBack: String
        val userFeedBackList: String
        val appShareUrl: String
        val logoutSys: String
        val gameBaseTestNeedPayScoreHint: String
        val gameBaseAllPayScore: String
        val gameBaseAlonePayScore: String
        val gameMiddleAllPayScore: String
        val gameMiddleScore: String
        val testReportPayScore: String
        val v2historyTestList: String
        val knowledgeCircleList: String
        val knowledgeCircleDetails: String
        val knowledgeCirclePartPost: String
        val knowledgeCirclePostList: String
        val knowledgeCirclePayNeedKnown: String
        val knowledgeCircleJoinOrder: String
        val knowledgeCircleJoin: String

        val knowledgeCirclePostClick: String
        val knowledgeCirclePostCommentList: String

        val knowledgeCircleReplayPost: String
        val knowledgeCircleSendPost: String
        val getUserHadFilePer: String
        val knowledgeCirclePostDetails: String
        val getVipPriceInfo: String
        val getScorePriceInfo: String
        val rechargeVipOrScore: String
        val userGetVipAndScoreRecord: String

        val getUserIsVip: String
        val gamePointPayed: String
        val userShareGetScore: String
        val userSignInGetScore: String
        val gameBookList: String
        val gameBookNeedPayScoreHint: String
        val gameOtherPayScore: String
        val gameBookChapterSectionList: String
        val gameBookDetails: String
        val gameBookSaveSection: String
        val gameBookAnswerTheQuestion: String
        val clientNewNotice: String
        val clientNoticeList:String
        val getUserScoreBySignInSharePost: String
        val deleteMyPost: String
        val deleteMyReplyPost: String

        val checkUserIsVIPInGameBookHigh: String
        /**
         * Runs once, on first access to ApiName, inside the JVM's class initialization. Threads
         * that touch the object concurrently for the first time all see the fully assigned
         * strings, never an unset value.
         */
        init {
            getAreaList = "getAreaList"
            geHomeData = "geHomeData"
            getNajiaList = "getNajiaList"
            appVersion = "appVersion"
            appVersionCount = "appVersionCount"
            payPrice = "payPrice"
            createCheckpointOrder = "createCheckpointOrder"
            gameCheckpointHadPassed = "gameCheckpointHadPassed"
            gameCheckpointToPass = "gameCheckpointToPass"
            gameCheckpointPayed = "gameCheckpointPayed"

            testTypeList = "testTypeList"
            testTitleList = "testTitleList"
            checkTestHadPay = "checkTestHadPay"
            createUserLookPaperOrder = "createUserLookPaperOrder"
            delHistoryTest = "delHistoryTest"
            historyTestList = "historyTestList"
            userPostAnswer = "userPostAnswer"
            userPostPaper = "userPostPaper"
            lookUserRecordPaper = "lookUserRecordPaper"
            userLevelMostScore = "userLevelMostScore"
            addQuestionAndAnswer = "addQuestionAndAnswer"
            createQuestionReplyOrder = "createQuestionReplyOrder"
            delQuestionAndAnswer = "delQuestionAndAnswer"
            delReplayQuestionAndAnswer = "delReplayQuestionAndAnswer"
            questionDetails = "questionDetails"
            questionList = "questionList"
            questionMyList = "questionMyList"
            questionReplayList = "questionReplayList"
            replayQuestionAndAnswer = "replayQuestionAndAnswer"
            questionAdopt = "questionAdopt"
            userInfo = "userInfo"
            login = "login"
            wxLogin = "wxLogin"
            QQLogin = "QQLogin"
            findPassword = "findPassword"
            getCodeForFindPassword = "getCodeForFindPassword"
            getCodeForRegister = "getCodeForRegister"
            getCodeForUpdateAccount = "getCodeForUpdateAccount"
            register = "register"
            updateAccount = "updateAccount"
            updatePassword = "updatePassword"
            updateUserInfo = "updateUserInfo"
            userFeedBack = "userFeedBack"
            userFeedBackList = "userFeedBackList"
            appShareUrl = "appShareUrl"
            logoutSys = "logoutSys"
            gameBaseTestNeedPayScoreHint = "gameBaseTestNeedPayScoreHint"
            gameBaseAllPayScore = "gameBaseAllPayScore"
            gameBaseAlonePayScore = "gameBaseAlonePayScore"
            gameMiddleAllPayScore = "gameMiddleAllPayScore"
            gameMiddleScore = "gameMiddleScore"
            testReportPayScore = "testReportPayScore"
            // The "v2" here is part of the endpoint name itself, separate from the V2 path prefix.
            // The matching route below is gwxzy_api/api/V2/v2historyTestList.
            v2historyTestList = "v2historyTestList"
            knowledgeCircleList = "knowledgeCircleList"
            knowledgeCircleDetails = "knowledgeCircleDetails"
            knowledgeCirclePartPost = "knowledgeCirclePartPost"
            knowledgeCirclePostList = "knowledgeCirclePostList"
            knowledgeCirclePayNeedKnown = "knowledgeCirclePayNeedKnown"
            knowledgeCircleJoinOrder = "knowledgeCircleJoinOrder"
            knowledgeCircleJoin = "knowledgeCircleJoin"
            knowledgeCirclePostClick = "knowledgeCirclePostClick"
            knowledgeCirclePostCommentList = "knowledgeCirclePostClickList"
            knowledgeCircleReplayPost = "knowledgeCircleReplayPost"
            knowledgeCircleSendPost = "knowledgeCircleSendPost"
            getUserHadFilePer = "getUserHadFilePer"
            knowledgeCirclePostDetails = "knowledgeCirclePostDetails"
            getVipPriceInfo = "getVipPriceInfo"
            getScorePriceInfo = "getScorePriceInfo"
            rechargeVipOrScore = "rechargeVipOrScore"
            userGetVipAndScoreRecord = "userGetVipAndScoreRecord"
            getUserIsVip = "getUserIsVip"
            gamePointPayed = "gamePointPayed"
            userShareGetScore = "userShareGetScore"
            userSignInGetScore = "userSignInGetScore"
            gameBookList = "gameBookList"
            gameBookNeedPayScoreHint = "gameBookNeedPayScoreHint"
            gameOtherPayScore = "gameOtherPayScore"
            gameBookChapterSectionList = "gameBookChapterSectionList"
            gameBookDetails = "gameBookDetails"
            gameBookSaveSection = "gameBookSaveSection"
            gameBookAnswerTheQuestion = "gameBookAnswerTheQuestion"
            clientNewNotice = "clientNewNotice"
            clientNoticeList = "clientNoticeList"
            getUserScoreBySignInSharePost = "getUserScoreBySignInSharePost"
            deleteMyPost = "deleteMyPost"
            deleteMyReplyPost = "deleteMyReplyPost"
            checkUserIsVIPInGameBookHigh = "checkUserIsVIPInGameBookHigh"
        }

    }


    /**
     * 数据接口
     */
    @POST("$apiV2/getAreaList")
    @FormUrlEncoded
    fun getAreaList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/geHomeData")
    @FormUrlEncoded
    fun geHomeData(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/getNajiaList")
    @FormUrlEncoded
    fun getNajiaList(@FieldMap paramMap: Map<String, String>): Call<String>

    /**
     * From here through logoutSys the routes use the api prefix, e.g. gwxzy_api/api/appVersion.
     * gameBaseTestNeedPayScoreHint then switches back to apiV2.
     */
    @POST("$api/appVersion")
    @FormUrlEncoded
    fun appVersion(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/appVersionCount")
    @FormUrlEncoded
    fun appVersionCount(@FieldMap paramMap: Map<String, String>): Call<String>

    /**
     * Each call returns a new Call that has not been sent yet. execute() blocks the calling
     * thread, and Android rejects that on the main thread; enqueue() delivers the result to a
     * callback instead. A Call runs only once, so a retry needs clone().
     */
    @POST("$api/payPrice")
    @FormUrlEncoded
    fun payPrice(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/createCheckpointOrder")
    @FormUrlEncoded
    fun createCheckpointOrder(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/gameCheckpointHadPassed")
    @FormUrlEncoded
    fun gameCheckpointHadPassed(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/gameCheckpointToPass")
    @FormUrlEncoded
    fun gameCheckpointToPass(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/gameCheckpointPayed")
    @FormUrlEncoded
    fun gameCheckpointPayed(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/testTypeList")
    @FormUrlEncoded
    fun testTypeList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/testTitleList")
    @FormUrlEncoded
    fun testTitleList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/checkTestHadPay")
    @FormUrlEncoded
    fun checkTestHadPay(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/createUserLookPaperOrder")
    @FormUrlEncoded
    fun createUserLookPaperOrder(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/delHistoryTest")
    @FormUrlEncoded
    fun delHistoryTest(@FieldMap paramMap: Map<String, String>): Call<String>

    /**
     * Separate from v2historyTestList further down. That method is a differently named endpoint
     * under the V2 prefix, not this name with its prefix swapped.
     */
    @POST("$api/historyTestList")
    @FormUrlEncoded
    fun historyTestList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/userPostAnswer")
    @FormUrlEncoded
    fun userPostAnswer(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/userPostPaper")
    @FormUrlEncoded
    fun userPostPaper(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/lookUserRecordPaper")
    @FormUrlEncoded
    fun lookUserRecordPaper(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/userLevelMostScore")
    @FormUrlEncoded
    fun userLevelMostScore(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/addQuestionAndAnswer")
    @FormUrlEncoded
    fun addQuestionAndAnswer(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/createQuestionReplyOrder")
    @FormUrlEncoded
    fun createQuestionReplyOrder(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/delQuestionAndAnswer")
    @FormUrlEncoded
    fun delQuestionAndAnswer(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/delReplayQuestionAndAnswer")
    @FormUrlEncoded
    fun delReplayQuestionAndAnswer(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/questionDetails")
    @FormUrlEncoded
    fun questionDetails(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/questionList")
    @FormUrlEncoded
    fun questionList(@FieldMap paramMap: Map<String, String>): Call<String>


    @POST("$api/questionMyList")
    @FormUrlEncoded
    fun questionMyList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/questionReplayList")
    @FormUrlEncoded
    fun questionReplayList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/replayQuestionAndAnswer")
    @FormUrlEncoded
    fun replayQuestionAndAnswer(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/questionAdopt")
    @FormUrlEncoded
    fun questionAdopt(@FieldMap paramMap: Map<String, String>): Call<String>

    /**
     * Call<String> needs a converter factory on the Retrofit instance that produces String.
     * Retrofit's built-in converters do not cover String, so without such a factory the first
     * invocation fails with IllegalArgumentException.
     */
    @POST("$api/userInfo")
    @FormUrlEncoded
    fun userInfo(@FieldMap paramMap: Map<String, String>): Call<String>

    /**
     * Only the fields the caller puts in the map are sent; nothing in this interface adds headers,
     * tokens or extra fields. Any such values must come from the map or from the OkHttp client
     * behind the Retrofit instance.
     */
    @POST("$api/login")
    @FormUrlEncoded
    fun login(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/wxLogin")
    @FormUrlEncoded
    fun wxLogin(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/QQLogin")
    @FormUrlEncoded
    fun QQLogin(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/findPassword")
    @FormUrlEncoded
    fun findPassword(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/getCodeForFindPassword")
    @FormUrlEncoded
    fun getCodeForFindPassword(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/getCodeForRegister")
    @FormUrlEncoded
    fun getCodeForRegister(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/getCodeForUpdateAccount")
    @FormUrlEncoded
    fun getCodeForUpdateAccount(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/register")
    @FormUrlEncoded
    fun register(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/updateAccount")
    @FormUrlEncoded
    fun updateAccount(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/updatePassword")
    @FormUrlEncoded
    fun updatePassword(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/updateUserInfo")
    @FormUrlEncoded
    fun updateUserInfo(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/userFeedBack")
    @FormUrlEncoded
    fun userFeedBack(@FieldMap paramMap: Map<String, String>): Call<String>

    /**
     * An HTTP error status does not throw. The Response reports isSuccessful() as false, body() is
     * null and the text is in errorBody(). Only network or conversion failures reach onFailure or
     * are thrown from execute().
     */
    @POST("$api/userFeedBackList")
    @FormUrlEncoded
    fun userFeedBackList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/appShareUrl")
    @FormUrlEncoded
    fun appShareUrl(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$api/logoutSys")
    @FormUrlEncoded
    fun logoutSys(@FieldMap paramMap: Map<String, String>): Call<String>

    /**
     * Back to the apiV2 prefix. The remaining form routes and newUpload all live under
     * gwxzy_api/api/V2, while both upload overloads at the end still use api.
     */
    @POST("$apiV2/gameBaseTestNeedPayScoreHint")
    @FormUrlEncoded
    fun gameBaseTestNeedPayScoreHint(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameBaseAllPayScore")
    @FormUrlEncoded
    fun gameBaseAllPayScore(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameBaseAlonePayScore")
    @FormUrlEncoded
    fun gameBaseAlonePayScore(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameMiddleAllPayScore")
    @FormUrlEncoded
    fun gameMiddleAllPayScore(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameMiddleScore")
    @FormUrlEncoded
    fun gameMiddleScore(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/testReportPayScore")
    @FormUrlEncoded
    fun testReportPayScore(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/v2historyTestList")
    @FormUrlEncoded
    fun v2historyTestList(@FieldMap paramMap: Map<String, String>): Call<String>


    @POST("$apiV2/knowledgeCircleList")
    @FormUrlEncoded
    fun knowledgeCircleList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCircleDetails")
    @FormUrlEncoded
    fun knowledgeCircleDetails(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCirclePartPost")
    @FormUrlEncoded
    fun knowledgeCirclePartPost(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCirclePostList")
    @FormUrlEncoded
    fun knowledgeCirclePostList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCirclePayNeedKnown")
    @FormUrlEncoded
    fun knowledgeCirclePayNeedKnown(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCircleJoinOrder")
    @FormUrlEncoded
    fun knowledgeCircleJoinOrder(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCircleJoin")
    @FormUrlEncoded
    fun knowledgeCircleJoin(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCirclePostClick")
    @FormUrlEncoded
    fun knowledgeCirclePostClick(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCirclePostCommentList")
    @FormUrlEncoded
    fun knowledgeCirclePostCommentList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCircleReplayPost")
    @FormUrlEncoded
    fun knowledgeCircleReplayPost(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCircleSendPost")
    @FormUrlEncoded
    fun knowledgeCircleSendPost(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/getUserHadFilePer") //获取用户上传文件权限
    @FormUrlEncoded
    fun getUserHadFilePer(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/knowledgeCirclePostDetails")
    @FormUrlEncoded
    fun knowledgeCirclePostDetails(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/getVipPriceInfo")
    @FormUrlEncoded
    fun getVipPriceInfo(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/getScorePriceInfo")
    @FormUrlEncoded
    fun getScorePriceInfo(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/rechargeVipOrScore")
    @FormUrlEncoded
    fun rechargeVipOrScore(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/userGetVipAndScoreRecord")
    @FormUrlEncoded
    fun userGetVipAndScoreRecord(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/getUserIsVip")
    @FormUrlEncoded
    fun getUserIsVip(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gamePointPayed")
    @FormUrlEncoded
    fun gamePointPayed(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/userShareGetScore")
    @FormUrlEncoded
    fun userShareGetScore(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/userSignInGetScore")
    @FormUrlEncoded
    fun userSignInGetScore(@FieldMap paramMap: Map<String, String>): Call<String>

    /**
     * The map accepts only String values, so the caller converts numbers and booleans itself, e.g.
     * 3 is put as "3". Retrofit adds no formatting beyond URL-encoding each name and value.
     */
    @POST("$apiV2/gameBookList")
    @FormUrlEncoded
    fun gameBookList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameBookNeedPayScoreHint")
    @FormUrlEncoded
    fun gameBookNeedPayScoreHint(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameOtherPayScore")
    @FormUrlEncoded
    fun gameOtherPayScore(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameBookChapterSectionList")
    @FormUrlEncoded
    fun gameBookChapterSectionList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameBookDetails")
    @FormUrlEncoded
    fun gameBookDetails(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameBookSaveSection")
    @FormUrlEncoded
    fun gameBookSaveSection(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/gameBookAnswerTheQuestion")
    @FormUrlEncoded
    fun gameBookAnswerTheQuestion(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/clientNewNotice")
    @FormUrlEncoded
    fun clientNewNotice(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/clientNoticeList")
    @FormUrlEncoded
    fun clientNoticeList(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/getUserScoreBySignInSharePost")
    @FormUrlEncoded
    fun getUserScoreBySignInSharePost(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/deleteMyPost")
    @FormUrlEncoded
    fun deleteMyPost(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/deleteMyReplyPost")
    @FormUrlEncoded
    fun deleteMyReplyPost(@FieldMap paramMap: Map<String, String>): Call<String>

    @POST("$apiV2/checkUserIsVIPInGameBookHigh")
    @FormUrlEncoded
    fun checkUserIsVIPInGameBookHigh(@FieldMap paramMap: Map<String, String>): Call<String>


    @POST("$apiV2/newUpload")
    @Multipart
    fun newUpload(@Part parts: MutableList<MultipartBody.Part>): Call<String>

    /**
     * Same multipart handling as newUpload, but posted to gwxzy_api/api/upload. Kotlin picks
     * between this and the next overload by argument type, and both reach the same route.
     */
    @POST("$api/upload")
    @Multipart
    fun upload(@Part parts: MutableList<MultipartBody.Part>): Call<String>

    /**
     * Retrofit skips a null part rather than sending an empty one. Passing null therefore leaves
     * the body with no parts, which OkHttp refuses to build, and the call fails when executed or
     * enqueued.
     */
    @POST("$api/upload")
    @Multipart
    fun upload(@Part part: MultipartBody.Part?): Call<String>


}
