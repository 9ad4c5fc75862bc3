/*
 * Wraps Robolectric's ActivityController API in a JUnit rule that plays both the user and the
 * system around the app. Controllers are kept in a stack in the order the activities were opened.
 * current is always the top one, and view, click, type and text act only on it, so tests must open
 * each activity the app starts (follow, awaitNext, awaitScreen) before touching it. Waiting is
 * done by waitUntil, which alternates running the main looper with real sleeps so that answers
 * from network threads can arrive. The BackendServer is started lazily once per class loader and
 * reset by each new driver; after() tears the stack down and waits for the server to go quiet.
 */
package com.belmero.gwxzy_app

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmero.gwxzy_app.Activity.MainActivity
import com.belmero.gwxzy_app.Utils.Utils
import com.belmero.gwxzy_app.server.BackendServer
import com.belmero.gwxzy_app.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * Runs the app in its host, Robolectric, as a user would: starts the launcher activity that the
 * manifest names, answers the permission requests, follows the activities the app starts, taps
 * views and waits for timers and network answers. The app talks to the backend's stand-in
 * (stubs/server), started once per Robolectric sandbox on a free port and reset for each driver. Used as a JUnit
 * rule by the job tests, it closes the screens and lets the app's requests settle after each test,
 * so that no answer reaches the next one. Shared by the start command (StartApp) and the tests.
 */
class AppDriver : ExternalResource() {
    companion object {
        /**
         * Lazy, so the first driver in a sandbox starts the server and later drivers reuse it. The
         * data directory is resolved against the working directory.
         */
        val server: BackendServer by lazy {
            BackendServer(File("stubs/server/data")).apply { start() }
        }
    }

    /**
     * Runs when the test class builds its rule field, before the test method. It clears the
     * server's state and publishes the server's base URL under the property the app's Utils names.
     */
    init {
        server.reset()
        // Each Robolectric sandbox (class loader) has its own server and its own app classes.
        System.setProperty(Utils.BASE_URL_PROPERTY, server.baseUrl)
    }

    override fun after() {
        // Newest first, so each activity is torn down after the screens opened above it.
        // runCatching keeps one failing or already destroyed screen (after close or returnTo) from
        // stopping the rest.
        for (controller in controllers.asReversed()) {
            runCatching { controller.pause() }
            runCatching { controller.stop() }
            runCatching { controller.destroy() }
        }
        // Waits for requests still in flight, so their answers do not land in the next test.
        settle()
    }

    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The stack of opened screens; open pushes, and close, returnTo and pickFiles pop from the
     * end.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()
    /**
     * last() throws while no activity has been opened.
     */
    val current: Activity get() = controllers.last().get()

    /** Starts the activity of the launcher intent, as the home screen does. */
    fun start(): Activity {
        // The !! fails when the package has no launcher intent.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return open(intent)
    }

    /**
     * Needs an explicit component: the class is loaded by its name. setup() takes the activity
     * through create, start and resume to visible, and idle then runs what that posted.
     */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    /** The next activity the app asked to start, leaving out the system's permission dialogs. */
    fun nextStarted(): Intent? {
        // The system's permission requests also show up as started activities, so they are dropped
        // here; answerPermissions reads them as results requests instead. Every intent passed over
        // is taken off the queue, and the method returns null once the queue is empty.
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: return null
            if (next.action != PackageManager.ACTION_REQUEST_PERMISSIONS) return next
        }
    }

    /** Opens the activity that the app asked to start, if any. */
    fun follow(): Activity? {
        val next = nextStarted() ?: return null
        // Implicit intents such as a share chooser or a link have no component. They are consumed
        // but not opened.
        if (next.component == null) return null
        return open(next)
    }

    /** Waits until the app starts another activity, then opens it. */
    fun awaitNext(timeoutMs: Long = 10000): Activity? {
        // nextStarted is polled until it gives an intent; after the timeout the result is null.
        var next: Intent? = null
        waitUntil(timeoutMs) { next = nextStarted(); next != null }
        return next?.let { open(it) }
    }

    /**
     * The screens opened above [activity] have closed: they are destroyed and it comes to the front
     * again as the system brings it back (covered, it was paused and stopped; now onRestart,
     * onStart, onResume).
     */
    fun returnTo(activity: Activity): Activity {
        // Every controller above the activity is popped and destroyed. The activity, which its
        // controller still holds as resumed, is then paused and stopped as if covered, and replays
        // the return to the front.
        val index = controllers.indexOfFirst { it.get() === activity }
        while (controllers.size > index + 1) close(controllers.removeAt(controllers.size - 1))
        controllers[index].pause().stop().restart().resume()
        idle()
        return activity
    }

    /** From the launcher to the login screen as on a first start: permissions, countdown, consent. */
    fun startToLogin(): Activity {
        // The launcher asks for permissions and later shows the consent box ll_agree. Agreeing
        // starts the login screen; the !! fails if nothing was started.
        start()
        answerPermissions(true)
        waitUntil { view<View>(R.id.ll_agree).visibility == View.VISIBLE }
        click(R.id.tv_agree)
        return follow()!!
    }

    /** Logs in on the login screen and opens the screen the app goes to next. */
    fun logIn(account: String, password: String): Activity? {
        type(R.id.et_phone, account)
        type(R.id.et_password, password)
        click(R.id.btn_login)
        return awaitNext()
    }

    /** From the launcher to the main screen, logged in as the server's seeded user. */
    fun logInToMain(): Activity {
        startToLogin()
        // The account and password of the server's seeded user.
        val main = logIn("13800138000", "123456")
        if (main !is MainActivity) throw AssertionError("login opened $main, not MainActivity")
        return main
    }

    /** The user answers the permission dialog that the current activity opened, as the system delivers it. */
    fun answerPermissions(granted: Boolean): Boolean {
        // Returns false when no request is pending or it names no permissions. The permissions are
        // granted or denied on the application first, so later permission checks agree with the
        // answer.
        val request = shadowOf(current).nextStartedActivityForResult ?: return false
        val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) ?: return false
        if (granted) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        // One result per name, all granted or all denied.
        val results = IntArray(names.size) {
            if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // The answer returns through the same request, with names and results in the extras the
        // framework reads.
        shadowOf(current).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        idle()
        return true
    }

    /**
     * WeChat answers a request of the app as it does: through the SDK's own message channel (with the
     * checksum that handleIntent checks) to the app's [target] activity, which then opens.
     */
    fun weChatAnswers(resp: BaseResp, target: String = app.packageName + ".wxapi.WXEntryActivity"): Activity? {
        // The response writes its fields into the bundle, and the token key marks it as a message.
        val extras = Bundle()
        resp.toBundle(extras)
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        // A context that reports WeChat's package name, so the message is sent as from WeChat.
        val weChat = object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.mm"
        }
        if (!MMessageActV2.send(weChat, MMessageActV2.Args().apply {
                targetPkgName = app.packageName
                targetClassName = target
                content = "weixin://sendresp"
                bundle = extras
            })) throw AssertionError("WeChat's answer was not delivered")
        // The target activity is opened through the started-activity queue.
        return follow()
    }

    /**
     * WeChat Pay's answer to the app's pay request (0 paid, -1 failed, -2 cancelled). A paid answer is a
     * test's own call: the server's order is paid only through [BackendServer.completeOrder].
     */
    fun weChatPayAnswers(errCode: Int): Activity? =
        weChatAnswers(PayResp().apply { this.errCode = errCode }, WXPayEntryActivity::class.java.name)

    /** The screens on top that have finished close, and the one below comes to the front again. */
    fun returnToPrevious(): Activity = returnTo(controllers.last { !it.get().isFinishing }.get())

    private fun close(controller: ActivityController<out Activity>) {
        // pause and stop share one runCatching, so a failed pause skips stop, while destroy is
        // still attempted.
        runCatching { controller.pause().stop() }
        runCatching { controller.destroy() }
    }

    /**
     * The user picks [pictures] (files the test provides) in the album that the current screen opened
     * (BaseActivity.choosePictures). The album answers as the system's does: with content URIs, which the
     * app reads through its ContentResolver.
     */
    fun pickPictures(vararg pictures: File) {
        // Fails when the current screen started nothing for a result.
        val request = shadowOf(current).nextStartedActivityForResult ?: throw AssertionError("no album was opened")
        answerPicker(current, request.intent, pictures)
    }

    /**
     * The user picks [files] in the file picker that the current screen opened (FilePickerBuilder.pickFile):
     * the app's picker screen opens the system's document picker, which answers with content URIs, and hands
     * its selection back to the screen.
     */
    fun pickFiles(vararg files: File) {
        // The caller is captured first, because open pushes the picker and changes current. The
        // picker's own request is answered, the picker is popped and closed, and its result code
        // and data are handed to the caller as the system would.
        val caller = current
        val request = shadowOf(caller).nextStartedActivityForResult ?: throw AssertionError("no file picker was opened")
        val picker = open(request.intent)
        answerPicker(picker, shadowOf(picker).nextStartedActivityForResult.intent, files)
        close(controllers.removeAt(controllers.size - 1))
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    private fun answerPicker(activity: Activity, request: Intent, files: Array<out File>) {
        // Each file gets a content URI built from its name. A stream supplier registered on that
        // activity's resolver opens a fresh stream on every read.
        val uris = files.map { file ->
            Uri.parse("content://com.android.providers.media.documents/document/" + Uri.encode(file.name)).also {
                shadowOf(activity.contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
            }
        }
        // The first URI goes in data. With several, clipData holds all of them, the first included
        // again: for three files, data is uri1 and the clip is uri1, uri2, uri3.
        val data = Intent().setData(uris.first())
        if (uris.size > 1) data.clipData = ClipData.newRawUri(null, uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data)
        idle()
    }

    /** Lets the app's requests be answered: the server has been quiet a while and the answers have run. */
    fun settle(): Boolean = waitUntil(5000) { server.isQuiet(300) }

    /** Runs what is due on the main thread. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets real time pass (timers, sockets) while the main thread keeps running, until [done]. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        // The timeout is wall-clock time. done is checked after every idle, so a condition already
        // met returns without sleeping; the default 10 s allows about 200 polls 50 ms apart.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(50)
        }
    }

    /**
     * Searches only the topmost screen and names the missing id in the failure.
     */
    fun <T : View> view(id: Int): T = current.findViewById<T>(id)
        ?: throw AssertionError("no view ${app.resources.getResourceEntryName(id)} in ${current.javaClass.simpleName}")

    fun click(id: Int) {
        val v = view<View>(id)
        // performClick returns false for a view with no click listener.
        if (!v.performClick()) throw AssertionError("${app.resources.getResourceEntryName(id)} is not clickable")
        idle()
    }

    /** Taps [v] as the user does; it must take the tap. */
    fun tap(v: View) {
        if (!v.performClick()) throw AssertionError("$v is not clickable")
        idle()
    }

    fun text(id: Int): String = view<TextView>(id).text.toString()

    fun type(id: Int, text: String) {
        // Setting the text fires the field's watchers, for example the ones that enable a button;
        // idle runs what they posted.
        view<TextView>(id).text = text
        idle()
    }

    /** Taps tab [index] of Main's bottom bar (0 clock, 1 game, 2 test, 3 circle, 4 mine). */
    fun tab(index: Int) {
        // Unlike click, this does not check that the tab took the tap.
        view<ViewGroup>(R.id.indicator).getChildAt(index).performClick()
        idle()
    }

    /** Waits until the app starts a screen of [cls], then opens it. */
    fun <T : Activity> awaitScreen(cls: Class<T>): T {
        // awaitNext returns null on timeout, and isInstance(null) is false, so a timeout fails
        // here too.
        val next = awaitNext()
        if (!cls.isInstance(next)) throw AssertionError("opened $next, not ${cls.simpleName}")
        return cls.cast(next)!!
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun awaitToast(text: String) {
        // Compares against the latest toast of the whole test, so a toast that is already latest
        // with the same text matches at once.
        if (!waitUntil { toast() == text }) throw AssertionError("toast $text, was ${toast()}")
    }

    /** The popup (or dialog) on top of the screen. */
    fun popup(): View = WindowManagerGlobal.getInstance().windowViews.last()

    fun <T : View> inPopup(id: Int): T = popup().findViewById(id)
        ?: throw AssertionError("no ${app.resources.getResourceEntryName(id)} in the popup")

    /** The view showing [text] in the topmost window that has one (popups included). */
    fun inWindows(text: String): View? {
        // Depth first, first match, among shown text views only; windows are searched newest
        // first.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return WindowManagerGlobal.getInstance().windowViews.asReversed().firstNotNullOfOrNull { find(it) }
    }

    /** Waits for a window (a popup too) to show [text], then taps it. */
    fun tapText(text: String) {
        if (!waitUntil { inWindows(text) != null }) throw AssertionError("no window shows $text")
        // Searched again after waiting, because the wait keeps only the yes or no.
        inWindows(text)!!.performClick()
        idle()
    }

    /** The row at [position] of [list], on a phone-sized screen scrolled to it as the user would. */
    fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView creates rows only when measured and laid out, so it is sized as a 1080 by
        // 1920 screen. scrollToPosition takes effect only on the next layout, hence the second
        // pass.
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        layOut()
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position)
            layOut()
        }
        return list.findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("no row $position")
    }

    fun awaitRows(list: RecyclerView, count: Int) {
        // While the adapter is null the count never matches, and the wait times out.
        if (!waitUntil { list.adapter?.itemCount == count }) throw AssertionError("rows ${list.adapter?.itemCount}, not $count")
    }

    /** Texts the user can see on the current screen. */
    fun visibleTexts(root: View = current.window.decorView): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A view that is invisible or gone hides its whole subtree. Newlines become spaces, so
            // each text view yields one entry.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString().replace('\n', ' '))
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun describe(): String = "screen: ${current.javaClass.name}\ntexts: ${visibleTexts()}"

    /** Lays the current screen out at phone size and writes it as a PNG. */
    fun screenshot(file: File) {
        val root = current.window.decorView
        // The same 1080 by 1920 size as row(), so screenshots match what the tests lay out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
