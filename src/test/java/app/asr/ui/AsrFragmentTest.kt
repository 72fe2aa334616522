/*
 * Drives the voice-translation screen under Robolectric. MainActivity is launched against the
 * local TransService, spoken sentences are fed in through f.d.a.a.say, and each check reads the
 * screen back as text. Helpers tap views and then drain the main looper. They also grant VIP and
 * the microphone before listening, and poll the list until rows arrive, since replies come back
 * from the translation thread. The tests cover the labels and the language swap, which button
 * translates which way, stopping, translating again, enlarging, the VIP and permission gates, and
 * failed or empty replies.
 */
package app.asr.ui

import android.Manifest.permission.RECORD_AUDIO
import android.os.Looper.getMainLooper
import android.view.*
import com.xz.english.assamese.translator.R.id.*
import com.xz.english.assamese.translator.activity.*
import com.xz.english.assamese.translator.trans.TranslateUtils
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stub.TransService

@RunWith(RobolectricTestRunner::class)
class AsrFragmentTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a freshly launched activity.
     */
    private val controller = launch()
    private val activity = controller.get()
    private val list = activity.findViewById<ViewGroup>(asr_recyclerview)

    private fun idle() = shadowOf(getMainLooper()).idle()
    /**
     * Clicks the view with this id under parent, then idles the main looper so that work posted by
     * the click has run before the next step.
     */
    private fun tap(id: Int, parent: View = activity.window.decorView) = parent.findViewById<View>(id).performClick().also { idle() }
    /**
     * commit writes synchronously, so VipUtils.isVip reads true at once.
     */
    private fun vip() = activity.getSharedPreferences("vip", 0).edit().putBoolean("isVip", true).commit()
    private fun listen(id: Int) {
        vip()
        shadowOf(activity.application).grantPermissions(RECORD_AUDIO)
        tap(id)
    }

    /**
     * Reads every text under the labels' parent, for example "Assamese English" before any swap.
     */
    private fun labels() = ShadowView.innerText(activity.findViewById<View>(iv_start_country).parent as View)

    // 1 for each of the hint, the left and the right indicator that shows, else 0; then the rows' texts.
    private fun screen() = listOf(tv_audio_trans_hint, load_voice_start_left, load_voice_start_right)
        .joinToString("") { if (activity.findViewById<View>(it).isShown) "1" else "0" } + " " + ShadowView.innerText(list)

    // Says each sentence to the speech stand-in, then waits for [rows] rows.
    private fun say(vararg sentences: String, rows: Int = 0): String {
        sentences.forEach { f.d.a.a.say(it) }
        // Polls up to 251 times, 20 ms apart (about five seconds), idling the looper each time so
        // replies posted from the translation thread reach the list. With rows at 0 it never
        // sleeps.
        for (i in 0..250) if (list.childCount < rows) Thread.sleep(20).also { idle() }
        return screen()
    }

    @Test
    fun launchOpensVoiceScreen() {
        assertEquals("Assamese English", labels())
        assertTrue(activity.findViewById<View>(iv_voice_lan_change).isShown)
        // "100 " means only the hint is showing and the list has no rows.
        assertEquals("100 ", say())
    }

    @Test
    fun leftButtonTranslatesIntoFromLanguage() {
        listen(iv_start_country)
        say("hi", rows = 1)
        // While the left side listens, only the left indicator shows, and each row is the heard
        // text followed by the reply tagged [en].
        assertEquals("010 hi [en] hi yes [en] yes", say("yes", rows = 2))
        tap(iv_start_country)
        // A second tap on the start button stops listening, so "no" adds no row and the hint shows
        // again.
        assertEquals("100 hi [en] hi yes [en] yes", say("no"))
    }

    @Test
    fun rightButtonTranslatesIntoToLanguage() {
        listen(iv_end_country)
        assertEquals("001 hi [as] hi", say("hi", rows = 1))
    }

    @Test
    fun swapTurnsDirectionsAndLabels() {
        tap(iv_voice_lan_change)
        // After the swap the labels read the other way round, and the button directions swap with
        // them.
        assertEquals("English Assamese", labels())
        listen(iv_start_country)
        say("a", rows = 1)
        // This stops the left side, and the next tap starts the right side, whose rows now get
        // [en].
        tap(iv_start_country)
        tap(iv_end_country)
        assertEquals("001 a [as] a b [en] b", say("b", rows = 2))
    }

    @Test
    fun indicatorTapAndPauseStopListening() {
        listen(iv_start_country)
        // Tapping the showing indicator stops listening, so "a" adds no row.
        tap(load_voice_start_left)
        assertEquals("100 ", say("a"))
        tap(iv_end_country)
        // Pausing the activity also stops the right side from listening.
        controller.pause()
        assertEquals("100 ", say("b"))
    }

    @Test
    fun tappingRowTextTranslatesItAgain() {
        listen(iv_start_country)
        say("hi", rows = 1)
        // Tapping the first row's sentence sends it again, which appends an identical row.
        tap(android.R.id.text1, list.getChildAt(0))
        assertEquals("010 hi [en] hi hi [en] hi", say(rows = 2))
    }

    @Test
    fun tappingTranslationEnlargesAllTranslations() {
        listen(iv_start_country)
        say("a", "b", rows = 2)
        tap(android.R.id.text2, list.getChildAt(1))
        // Builds LargeTransResultActivity from the intent that the enlarge tap started. Its text
        // joins every translation with no separator.
        val large = buildActivity(LargeTransResultActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertEquals("[en] a[en] b", ShadowView.innerText(large.get().findViewById(android.R.id.content)))
    }

    @Test
    fun vipAndPermissionGateListening() {
        // Without VIP, tapping start shows a dialog instead of listening.
        tap(iv_start_country)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        vip()
        tap(iv_start_country)
        val request = shadowOf(activity).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED, so listening never starts and a refusal toast is
        // shown.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertEquals("100 ", say("a"))
        assertEquals("Microphone permission refused", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedOrEmptyAnswers() {
        // Port 1 on loopback refuses connections, so the request for "a" fails.
        TranslateUtils.url = "http://127.0.0.1:1/"
        listen(iv_start_country)
        say("a", rows = 1)
        TranslateUtils.url = server
        // Two rows result: one whose translation reads null, and "b" translated normally.
        assertEquals("010 a null b [en] b", say("", "b", rows = 2))
    }
}

/**
 * Started once, on first use, and shared by every launch in the run.
 */
private val server by lazy { TransService.start() }

/**
 * Points TranslateUtils at the local server, then creates, starts and resumes MainActivity.
 */
fun launch() = buildActivity(MainActivity::class.java).also { TranslateUtils.url = server }.setup()

// The start: launches the app with the stand-ins and prints the views on screen.
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() = ShadowView.dump(launch().get().findViewById(android.R.id.content))
}
