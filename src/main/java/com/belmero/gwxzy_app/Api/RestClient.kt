/*
 * Builds one shared Retrofit and OkHttp stack and routes the app's string-returning API calls
 * through it. The constructor sets up an OkHttp builder with timeouts, a header interceptor, a
 * disk cache and, in debuggable builds, body logging. It then makes the Retrofit builder and the
 * ApiService proxy from that setup, so all setup must finish before createHttpService runs.
 * Callers use the companion's lazy instance and pass an API name and optional parameters to
 * APIRequest, which adds the stored token and picks the matching service method. Upload helpers
 * wrap files as multipart parts, and every request passes through DefaultInterceptor.
 */
package com.belmero.gwxzy_app.Api

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.util.Log

import com.belmero.gwxzy_app.Application.ProjectApplication
import com.belmero.gwxzy_app.Utils.SPUtils
import com.belmero.gwxzy_app.Utils.Utils

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The constructor is public, but the companion's instance keeps one object. Each new construction
 * would build another client and another cache on the same directory.
 */
class RestClient {


    /**
     * All three timeouts are in seconds, because the builder below applies them with
     * TimeUnit.SECONDS: 15 s to connect, 30 s for reads and 15 s for writes.
     */
    @SuppressLint("MissingPermission")
    private val DEFAULT_CONNECT_TIMEOUT: Long = 15

    private val DEFAULT_READ_TIMEOUT: Long = 30
    private val DEFAULT_WRITE_TIMEOUT: Long = 15

    /**
     * Kept as a builder rather than a built client so init can still add the cache, network
     * interceptor and logger. DefaultInterceptor is added first, so it runs before the debug
     * logger, and the logger sees the headers it adds.
     */
    private val httpClient: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(DefaultInterceptor())

    /**
     * Nullable only because init assigns it. createHttpService throws NullPointerException if it
     * is still null.
     */
    private var builder: Retrofit.Builder? = null

    /**
     * Created once in init. Every APIRequest and upload call goes through this proxy.
     */
    private var apiService: ApiService


    init {

        //初始化okhttp缓存,首先需要一个缓存目录,对OkHttpClient设置一个缓存目录以及缓存大小,
        // 设置addNetworkInterceptor,对缓存进行读写操作.
        try {
            // With no application context, the throw jumps to the catch below. The client is then
            // built with no cache, no network interceptor and no logging, but requests still work.
            val context = ProjectApplication.instance ?: throw NullPointerException()
            val httpCacheDirectory = File(context.cacheDir, BaseUtils.CACHE_DISK_DIR)
            val cache = Cache(httpCacheDirectory, BaseUtils.CACHE_MAX_SIZE.toLong())
            // A network interceptor runs on responses that come from the network before OkHttp
            // stores them. Any header it rewrites therefore decides what the cache keeps.
            httpClient.addNetworkInterceptor(BaseUtils().OnlineCacheInterceptor())
            httpClient.cache(cache)


            // Level.BODY logs full headers and bodies, including the token header. That only
            // happens when the app is debuggable.
            if (isDebuggable()) {
                val logging = HttpLoggingInterceptor { message -> Log.e("okHttp3", "okHttp3====:$message") }
                logging.setLevel(HttpLoggingInterceptor.Level.BODY)
                httpClient.addInterceptor(logging)
            }
        } catch (e: Exception) {
            // The failure is logged and swallowed, so construction always goes on to build
            // Retrofit.
            Log.d("httpClientException", "Could not create http cache$e")
        }

        // Scalars is registered before Gson, and Retrofit uses the first factory that accepts a
        // type. That way the Call<String> results in this class are read as raw strings, not
        // parsed as JSON.
        val baseUrl = Utils.baseUrl
        builder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())//设置 String 类型解析
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        // Must come after builder is assigned and after the try block. The client is built from
        // httpClient at this point, so later changes to httpClient do not reach apiService.
        apiService = createHttpService(ApiService::class.java)
    }

    /**
     * 开放调用的方法
     * map可传入null
     */
    fun APIRequest(apiName: String, paramsMap: Map<String, String>? = null): Call<String> {
        // Caller parameters are copied over the token map, so a "token" key in paramsMap replaces
        // the stored token. For example, {"page":"2"} becomes {"token":<stored>, "page":"2"}.
        val mMap = defaultMutableMap()
        if (paramsMap != null) {
            paramsMap.keys.forEach {
                // Iterating the map's own keys means the lookup always finds a value. The toString
                // here never yields the text "null".
                mMap[it] = paramsMap[it].toString()
            }
        }
        // The name is matched by string equality against the ApiService.ApiName constants, and the
        // first equal branch wins. Every branch sends the same merged map, so the method chosen
        // decides only the endpoint.
        return if (apiName == ApiService.ApiName.getAreaList) {
            apiService.getAreaList(mMap)
        } else if (apiName == ApiService.ApiName.geHomeData) {
            apiService.geHomeData(mMap)
        } else if (apiName == ApiService.ApiName.getNajiaList) {
            apiService.getNajiaList(mMap)
        } else if (apiName == ApiService.ApiName.appVersion) {
            apiService.appVersion(mMap)
        } else if (apiName == ApiService.ApiName.appVersionCount) {
            apiService.appVersionCount(mMap)
        } else if (apiName == ApiService.ApiName.userFeedBack) {
            apiService.userFeedBack(mMap)
        } else if (apiName == ApiService.ApiName.userFeedBackList) {
            apiService.userFeedBackList(mMap)
        } else if (apiName == ApiService.ApiName.payPrice) {
            apiService.payPrice(mMap)
        } else if (apiName == ApiService.ApiName.createCheckpointOrder) {
            apiService.createCheckpointOrder(mMap)
        } else if (apiName == ApiService.ApiName.gameCheckpointHadPassed) {
            apiService.gameCheckpointHadPassed(mMap)
        } else if (apiName == ApiService.ApiName.gameCheckpointToPass) {
            apiService.gameCheckpointToPass(mMap)
        } else if (apiName == ApiService.ApiName.gameCheckpointPayed) {
            apiService.gameCheckpointPayed(mMap)
        } else if (apiName == ApiService.ApiName.testTypeList) {
            apiService.testTypeList(mMap)
        } else if (apiName == ApiService.ApiName.testTitleList) {
            apiService.testTitleList(mMap)
        } else if (apiName == ApiService.ApiName.checkTestHadPay) {
            apiService.checkTestHadPay(mMap)
        } else if (apiName == ApiService.ApiName.createUserLookPaperOrder) {
            apiService.createUserLookPaperOrder(mMap)
        } else if (apiName == ApiService.ApiName.delHistoryTest) {
            apiService.delHistoryTest(mMap)
        } else if (apiName == ApiService.ApiName.historyTestList) {
            apiService.historyTestList(mMap)
        } else if (apiName == ApiService.ApiName.userPostAnswer) {
            apiService.userPostAnswer(mMap)
        } else if (apiName == ApiService.ApiName.userPostPaper) {
            apiService.userPostPaper(mMap)
        } else if (apiName == ApiService.ApiName.lookUserRecordPaper) {
            apiService.lookUserRecordPaper(mMap)
        } else if (apiName == ApiService.ApiName.userLevelMostScore) {
            apiService.userLevelMostScore(mMap)
        } else if (apiName == ApiService.ApiName.addQuestionAndAnswer) {
            apiService.addQuestionAndAnswer(mMap)
        } else if (apiName == ApiService.ApiName.createQuestionReplyOrder) {
            apiService.createQuestionReplyOrder(mMap)
        } else if (apiName == ApiService.ApiName.delQuestionAndAnswer) {
            apiService.delQuestionAndAnswer(mMap)
        } else if (apiName == ApiService.ApiName.delReplayQuestionAndAnswer) {
            apiService.delReplayQuestionAndAnswer(mMap)
        } else if (apiName == ApiService.ApiName.questionDetails) {
            apiService.questionDetails(mMap)
        } else if (apiName == ApiService.ApiName.questionList) {
            apiService.questionList(mMap)
        } else if (apiName == ApiService.ApiName.questionMyList) {
            apiService.questionMyList(mMap)
        } else if (apiName == ApiService.ApiName.questionReplayList) {
            apiService.questionReplayList(mMap)
        } else if (apiName == ApiService.ApiName.questionAdopt) {
            apiService.questionAdopt(mMap)
        } else if (apiName == ApiService.ApiName.replayQuestionAndAnswer) {
            apiService.replayQuestionAndAnswer(mMap)
        } else if (apiName == ApiService.ApiName.userInfo) {
            apiService.userInfo(mMap)
        } else if (apiName == ApiService.ApiName.login) {
            apiService.login(mMap)
        } else if (apiName == ApiService.ApiName.wxLogin) {
            apiService.wxLogin(mMap)
        } else if (apiName == ApiService.ApiName.QQLogin) {
            apiService.QQLogin(mMap)
        } else if (apiName == ApiService.ApiName.findPassword) {
            apiService.findPassword(mMap)
        } else if (apiName == ApiService.ApiName.getCodeForFindPassword) {
            apiService.getCodeForFindPassword(mMap)
        } else if (apiName == ApiService.ApiName.getCodeForRegister) {
            apiService.getCodeForRegister(mMap)
        } else if (apiName == ApiService.ApiName.getCodeForUpdateAccount) {
            apiService.getCodeForUpdateAccount(mMap)
        } else if (apiName == ApiService.ApiName.register) {
            apiService.register(mMap)
        } else if (apiName == ApiService.ApiName.updateAccount) {
            apiService.updateAccount(mMap)
        } else if (apiName == ApiService.ApiName.updatePassword) {
            apiService.updatePassword(mMap)
        } else if (apiName == ApiService.ApiName.updateUserInfo) {
            apiService.updateUserInfo(mMap)
        } else if (apiName == ApiService.ApiName.appShareUrl) {
            apiService.appShareUrl(mMap)
        } else if (apiName == ApiService.ApiName.logoutSys) {
            apiService.logoutSys(mMap)
        } else if (apiName == ApiService.ApiName.gameBaseTestNeedPayScoreHint) {
            apiService.gameBaseTestNeedPayScoreHint(mMap)
        } else if (apiName == ApiService.ApiName.testReportPayScore) {
            apiService.testReportPayScore(mMap)
        } else if (apiName == ApiService.ApiName.v2historyTestList) {
            apiService.v2historyTestList(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCircleList) {
            apiService.knowledgeCircleList(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCircleDetails) {
            apiService.knowledgeCircleDetails(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCirclePartPost) {
            apiService.knowledgeCirclePartPost(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCirclePostList) {
            apiService.knowledgeCirclePostList(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCirclePayNeedKnown) {
            apiService.knowledgeCirclePayNeedKnown(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCircleJoinOrder) {
            apiService.knowledgeCircleJoinOrder(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCirclePostClick) {
            apiService.knowledgeCirclePostClick(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCirclePostCommentList) {
            apiService.knowledgeCirclePostCommentList(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCircleReplayPost) {
            apiService.knowledgeCircleReplayPost(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCircleSendPost) {
            apiService.knowledgeCircleSendPost(mMap)
        } else if (apiName == ApiService.ApiName.getUserHadFilePer) {
            apiService.getUserHadFilePer(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCirclePostDetails) {
            apiService.knowledgeCirclePostDetails(mMap)
        } else if (apiName == ApiService.ApiName.getVipPriceInfo) {
            apiService.getVipPriceInfo(mMap)
        } else if (apiName == ApiService.ApiName.getScorePriceInfo) {
            apiService.getScorePriceInfo(mMap)
        } else if (apiName == ApiService.ApiName.rechargeVipOrScore) {
            apiService.rechargeVipOrScore(mMap)
        } else if (apiName == ApiService.ApiName.userGetVipAndScoreRecord) {
            apiService.userGetVipAndScoreRecord(mMap)
        } else if (apiName == ApiService.ApiName.getUserIsVip) {
            apiService.getUserIsVip(mMap)
        } else if (apiName == ApiService.ApiName.gamePointPayed) {
            apiService.gamePointPayed(mMap)
        } else if (apiName == ApiService.ApiName.userShareGetScore) {
            apiService.userShareGetScore(mMap)
        } else if (apiName == ApiService.ApiName.userSignInGetScore) {
            apiService.userSignInGetScore(mMap)
        } else if (apiName == ApiService.ApiName.gameBookList) {
            apiService.gameBookList(mMap)
        } else if (apiName == ApiService.ApiName.gameBookNeedPayScoreHint) {
            apiService.gameBookNeedPayScoreHint(mMap)
        } else if (apiName == ApiService.ApiName.gameOtherPayScore) {
            apiService.gameOtherPayScore(mMap)
        } else if (apiName == ApiService.ApiName.gameBookChapterSectionList) {
            apiService.gameBookChapterSectionList(mMap)
        } else if (apiName == ApiService.ApiName.gameBookDetails) {
            apiService.gameBookDetails(mMap)
        } else if (apiName == ApiService.ApiName.gameBookSaveSection) {
            apiService.gameBookSaveSection(mMap)
        } else if (apiName == ApiService.ApiName.gameBookAnswerTheQuestion) {
            apiService.gameBookAnswerTheQuestion(mMap)
        } else if (apiName == ApiService.ApiName.gameBaseAllPayScore) {
            apiService.gameBaseAllPayScore(mMap)
        } else if (apiName == ApiService.ApiName.clientNewNotice) {
            apiService.clientNewNotice(mMap)
        } else if (apiName == ApiService.ApiName.clientNoticeList) {
            apiService.clientNoticeList(mMap)
        } else if (apiName == ApiService.ApiName.getUserScoreBySignInSharePost) {
            apiService.getUserScoreBySignInSharePost(mMap)
        } else if (apiName == ApiService.ApiName.gameBaseAlonePayScore) {
            apiService.gameBaseAlonePayScore(mMap)
        } else if (apiName == ApiService.ApiName.gameMiddleAllPayScore) {
            apiService.gameMiddleAllPayScore(mMap)
        } else if (apiName == ApiService.ApiName.gameMiddleScore) {
            apiService.gameMiddleScore(mMap)
        } else if (apiName == ApiService.ApiName.knowledgeCircleJoin) {
            apiService.knowledgeCircleJoin(mMap)
        } else if (apiName == ApiService.ApiName.deleteMyPost) {
            apiService.deleteMyPost(mMap)
        } else if (apiName == ApiService.ApiName.deleteMyReplyPost) {
            apiService.deleteMyReplyPost(mMap)
        } else if (apiName == ApiService.ApiName.checkUserIsVIPInGameBookHigh) {
            apiService.checkUserIsVIPInGameBookHigh(mMap)
        } else {
            // Any name not listed above reaches this null, and the elvis below turns it into a
            // NullPointerException instead of a Call. A new endpoint needs both an ApiName
            // constant and a branch in this chain.
            null
        } ?: throw NullPointerException()

    }

    /**
     * The part uses paramString as the form field and the file's own name as the filename. OkHttp
     * reads the file's bytes when the request body is written, not when this part is built.
     */
    fun createFilePart(paramString: String, paramFile: File): MultipartBody.Part? {
        val requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), paramFile)
        return MultipartBody.Part.createFormData(paramString, paramFile.name, requestFile)
    }

    /**
     * Every part shares the same field name, so the server gets that field repeated once per file.
     * An empty list yields an empty list of parts.
     */
    fun createFileParts(paramString: String, paramFiles: List<File>): MutableList<MultipartBody.Part> {

        val parts = ArrayList<MultipartBody.Part>()

        for (file in paramFiles) {
            val requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file)
            val part = MultipartBody.Part.createFormData(paramString, file.name, requestFile)
            parts.add(part)
        }

        return parts
    }

    /**
     * Builds a new OkHttpClient from the current builder state on each call. It throws
     * NullPointerException if the Retrofit builder has not been set, which is why init assigns
     * builder first.
     */
    fun <C> createHttpService(paramClass: Class<C>): C {
        val client = httpClient.build()
        val retrofit = builder?.client(client)?.build() ?: throw NullPointerException()
        return retrofit.create(paramClass)
    }

    /*
        帮助方法
     */


    /**
     * 请求新的数据时可以用这个方法,该mutableMap里面有token
     */
    fun defaultMutableMap(): MutableMap<String, String> {
        // The token is read at call time, so each map holds whatever token is stored at that
        // moment.
        val mutableMap = mutableMapOf<String, String>()
        mutableMap["token"] = getToken()
        return mutableMap
    }



    /**
     * The same key is read again by DefaultInterceptor for the token header, so the body parameter
     * and the header carry the same value.
     */
    fun getToken(): String = SPUtils.getShareString("token")

    /**
     * Files are sent under the form field "file". The interceptor skips body logging for
     * "/newUpload" URLs because this body is multipart, not a form.
     */
    fun newUpload(localFile: List<File>): Call<String> {
        return apiService.newUpload(createFileParts("file", localFile))
    }

    /**
     * Single-file form of upload, using the same "file" field as the list overload below.
     */
    fun upload(localFile: File): Call<String> {
        return apiService.upload(createFilePart("file", localFile))
    }

    /**
     * Unlike the single-file overload, this sends one part per file, all named "file".
     */
    fun upload(localFile: List<File>): Call<String> {
        return apiService.upload(createFileParts("file", localFile))
    }

    /**
     * Adds the token and version headers to requests that start with the base URL, and logs
     * requests in debuggable builds. Other requests go on unchanged.
     */
    private class DefaultInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response? {
            val request = chain.request()
            val url = request.url()
            val builder = request.newBuilder()

            // The headers are added to a copy of the request. The copy is only used if the URL
            // check at the end passes.
            builder.addHeader("token", SPUtils.getShareString("token"))
            builder.addHeader("androidVersion", com.belmero.gwxzy_app.Utils.Utils.getAppName())

            if (isDebuggable()) {
                // Only POST bodies outside the upload paths reach the FormBody cast, so every such
                // body in debug builds must be form-encoded. The two contains checks are what keep
                // multipart uploads away from the cast.
                if ("POST" == request.method() && request.body() != null &&
                        !request.url().toString().contains("/upload") &&
                        !request.url().toString().contains("/newUpload")) {
                    val sb = StringBuilder()
                    val body = request.body() as FormBody
                    val count = body.size()
                    for (i in 0 until count) {
                        // Names and values are logged in encoded form, one pair per line. For
                        // example, page=2 appears as "page:  2".
                        sb.append(body.encodedName(i) + ":  " + body.encodedValue(i) + "\n")
                    }
                    Log.e("requestInfo", "POST:${request.url()}\n$sb")
                } else if ("GET" == request.method()) {
                    // GET requests have no body to list, so the request's own string form, with
                    // its method and URL, is logged instead.
                    Log.e("requestInfo", "GET:${request}")
                }
            }
            // only requests to the app's own server get the extra headers
            val baseUrl = Utils.baseUrl
            // startsWith compares raw strings. The request URL must begin with exactly the same
            // text as baseUrl, including scheme and host, to get the headers.
            return if (url.toString().startsWith(baseUrl)) {
                chain.proceed(builder.build())
            } else {
                chain.proceed(request)
            }
        }

    }

    companion object {
        /**
         * Built on first access. SYNCHRONIZED makes threads that ask at the same time wait, so
         * only one RestClient and one cache setup exist.
         */
        val instance: RestClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RestClient() }

        private fun isDebuggable(): Boolean {
            // With no application context this returns false, which turns off logging both in init
            // and in DefaultInterceptor.
            val context = ProjectApplication.instance ?: return false
            return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }

    }


}
