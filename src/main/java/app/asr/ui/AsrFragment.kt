/*
 * Voice conversation translation screen. Each language label, when tapped by a VIP user who has
 * granted microphone access, starts `speechClient` for one side. Each string its callback delivers
 * goes to `transText`, which translates it with `TranslateUtils` from `fromLang` to `toLang`, adds
 * a row to `AsrAdapter` and scrolls to it. `state`, `isChange`, `fromLang` and `toLang` are shared
 * by the click handlers, `startListening`, `stopListening` and `transText`. Taps on an indicator,
 * `onPause` and hiding the fragment all end a session through `stopListening`.
 */
package app.asr.ui

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.tbruyelle.rxpermissions3.RxPermissions
import com.xz.english.assamese.translator.R
import com.xz.english.assamese.translator.activity.LargeTransResultActivity
import com.xz.english.assamese.translator.adapter.AsrAdapter
import com.xz.english.assamese.translator.dialog.VipDialog
import com.xz.english.assamese.translator.trans.TransResult
import com.xz.english.assamese.translator.trans.TranslateUtils

import m.xz.universal.base.BaseFragment
import m.xz.universal.utils.ToastUtils
import m.xz.universal.utils.VipUtils
import m.xz.universal.xrecyclerview.progressindicator.AVLoadingIndicatorView

class AsrFragment : BaseFragment() {
    private lateinit var rxPermissions: RxPermissions
    private lateinit var asrAdapter: AsrAdapter
    private lateinit var recyclerView: RecyclerView

    // 左侧选择语种按钮
    private lateinit var tvStartCountry: TextView
    // 右侧选择语种按钮
    private lateinit var tvEndCountry: TextView
    // 左侧 说话状态
    private lateinit var loadVoiceStartLeft: AVLoadingIndicatorView
    // 右侧 说话状态
    private lateinit var loadVoiceStartRight: AVLoadingIndicatorView
    // 实时翻译的提提 (说话 / 停止说话)
    private lateinit var tvAudioHint: TextView
    // 左右切换成功
    private var isChange = false
    // 当前翻译时状态，是从左像右翻译， 还是右向左翻译
    private var state = -1
    private lateinit var speechClient: f.d.a.a

    /**
     * These three values go to the `speechClient` constructor in `initData`, with `secretKey`
     * passed through `f.d.a.c.b` first.
     */
    private val appid = 0
    private val secretKey = "YOUR_SECRET_KEY"
    private val secretId = "YOUR_SECRET_ID"

    override fun initLayoutId(): Int {
        return R.layout.fragment_second
    }

    override fun initView(v: View) {
        rxPermissions = RxPermissions(requireActivity())
        recyclerView = v.findViewById(R.id.asr_recyclerview)
        // `reTranslate` skips empty strings, so a blank row never triggers a request.
        asrAdapter = AsrAdapter(context, object : AsrAdapter.ItemClickListener {
            override fun reTranslate(str: String) {
                if (!TextUtils.isEmpty(str)) transText(str)
            }

            override fun clickEnlarge() {
                // Joins every row's `transText` with no separator, so rows "Hi" and "Bye" open as
                // "HiBye".
                val enlargeStr: StringBuilder = StringBuilder()
                for (resultBean in asrAdapter.resultList) {
                    enlargeStr.append(resultBean.transText)
                }
                val intent = Intent(context, LargeTransResultActivity::class.java)
                intent.putExtra("transText", enlargeStr.toString())
                startActivity(intent)
            }
        })
        recyclerView.adapter = asrAdapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        tvStartCountry = v.findViewById(R.id.iv_start_country)
        tvEndCountry = v.findViewById(R.id.iv_end_country)
        val exchange = v.findViewById<ImageView>(R.id.iv_voice_lan_change)
        // Only the two label texts and `isChange` change here; the language codes are picked from
        // `isChange` on the next label tap, so swapping during a session does not affect the
        // current direction.
        exchange.setOnClickListener {
            isChange = !isChange
            val startText = tvStartCountry.text
            tvStartCountry.text = tvEndCountry.text
            tvEndCountry.text = startText
        }
        loadVoiceStartLeft = v.findViewById(R.id.load_voice_start_left)
        loadVoiceStartRight = v.findViewById(R.id.load_voice_start_right)
        tvAudioHint = v.findViewById(R.id.tv_audio_trans_hint)
    }

    override fun initData() {
        // Defaults match the unswapped left button, `to_lan_code` to `from_lan_code`; each label
        // tap overwrites them anyway.
        fromLang = requireContext().getString(R.string.trans_text_online_to_lan_code)
        toLang = requireContext().getString(R.string.trans_text_online_from_lan_code)
        speechClient = f.d.a.a(context, appid, 0, secretId, f.d.a.c.b(secretKey))
    }

    override fun initClick() {
        // Order is VIP check, then permission request, then start or stop; a denied permission
        // only shows a toast.
        tvStartCountry.setOnClickListener {
            if(VipUtils.isVip(context)) {
                rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe { granted ->
                    if (granted) {
                        // `state` is -1 only when idle; while either side is listening, a tap on
                        // either label stops the session instead of switching sides.
                        if(state == -1){
                            tvAudioHint.visibility = View.GONE
                            loadVoiceStartLeft.visibility = View.VISIBLE
                            loadVoiceStartLeft.start()
                            // Unswapped, the left label translates `to_lan_code` into
                            // `from_lan_code`; after one swap the labels are reversed and so are
                            // the codes, keeping the direction tied to the text shown on the left.
                            if(isChange) {
                                fromLang = getString(R.string.trans_text_online_from_lan_code)
                                toLang = getString(R.string.trans_text_online_to_lan_code)
                            } else {
                                fromLang = getString(R.string.trans_text_online_to_lan_code)
                                toLang = getString(R.string.trans_text_online_from_lan_code)
                            }
                            startListening(1)
                        } else {
                            stopCurrentListening(object : Callback {})
                        }
                    } else {
                        ToastUtils.show(
                            context,
                            getString(R.string.second_hint2)
                        )
                    }
                }
            } else {
                // Non-VIP users get the VIP dialog in the child fragment manager and nothing is
                // recorded.
                VipDialog().apply {
                    setVipValue(1, "audio", false)
                    show(this@AsrFragment.childFragmentManager)
                }
            }
        }
        // Mirror of the left label with side 2 and opposite codes: unswapped it translates
        // `from_lan_code` into `to_lan_code`.
        tvEndCountry.setOnClickListener {
            if(VipUtils.isVip(context)) {
                rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe { granted ->
                    if (granted) {
                        if(state == -1){
                            tvAudioHint.visibility = View.GONE
                            loadVoiceStartRight.visibility = View.VISIBLE
                            loadVoiceStartRight.start()
                            if(isChange) {
                                fromLang = getString(R.string.trans_text_online_to_lan_code)
                                toLang = getString(R.string.trans_text_online_from_lan_code)
                            } else {
                                fromLang = getString(R.string.trans_text_online_from_lan_code)
                                toLang = getString(R.string.trans_text_online_to_lan_code)
                            }
                            startListening(2)
                        } else {
                            stopCurrentListening(object : Callback {})
                        }
                    } else {
                        ToastUtils.show(
                            context,
                            getString(R.string.second_hint2)
                        )
                    }
                }
            } else {
                VipDialog().apply {
                    setVipValue(1, "audio", false)
                    show(this@AsrFragment.childFragmentManager)
                }
            }
        }
        // Tapping either animating indicator ends the session.
        loadVoiceStartLeft.setOnClickListener {
            stopListening()
        }
        loadVoiceStartRight.setOnClickListener {
            stopListening()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if(hidden) {
            // Stopped before `super` runs, so switching away never leaves a session active.
            stopListening()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // Ends listening on every pause, even when no session was started.
        stopListening()
    }

    /**
     * `transText` reads these at call time, so a `reTranslate` from the list uses the current
     * direction, not the one the row was recorded with.
     */
    private var fromLang = ""
    private var toLang = ""
    private fun startListening(side: Int) {
        // 1 means left, 2 right; the value only matters as not -1 for the tap handlers.
        state = side
        speechClient.start { transText(it) }
    }

    /**
     * Resets `state` and hides both indicators whatever side was active, then shows the hint
     * again.
     */
    private fun stopListening() {
        speechClient.stop()
        state = -1
        loadVoiceStartLeft.visibility = View.GONE
        loadVoiceStartRight.visibility = View.GONE
        tvAudioHint.visibility = View.VISIBLE
    }

    private fun stopCurrentListening(callback: Callback) {
        stopListening()
    }

    /**
     * `result` is parsed as a `TransResult` JSON; the `dst` fields of all `trans_result` entries
     * are joined without separators. `setListData` returns a position that is then scrolled to.
     */
    private fun transText(text: String) {
        TranslateUtils().translateText(activity as AppCompatActivity, text, fromLang, toLang, object : TranslateUtils.TranslateResponse {
            override fun onSuccess(result: String) {
                try {
                    val info = Gson().fromJson(result, TransResult::class.java)
                    // A null object or null `trans_result` adds no row; for example, entries with
                    // `dst` "Good" and " morning" give one row "Good morning".
                    if (info != null && info.trans_result != null) {
                        val sb = StringBuffer()
                        for (result_bean in info.trans_result) {
                            sb.append(result_bean.dst)
                        }
                        recyclerView.scrollToPosition(asrAdapter.setListData(text, sb.toString()))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Parse failures and `onError` both add a row whose translation is the literal
                    // text "null".
                    recyclerView.scrollToPosition(asrAdapter.setListData(text, "null"))
                }
            }

            override fun onError(err: String) {
                recyclerView.scrollToPosition(asrAdapter.setListData(text, "null"))
            }
        })
    }

    /**
     * Has no members, so `object : Callback {}` needs no overrides.
     */
    interface Callback {
    }


}
