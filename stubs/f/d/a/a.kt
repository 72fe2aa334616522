// Stand-in for a speech-recognition SDK's client; say() speaks in the microphone's place.
package f.d.a

import android.content.Context

class a(context: Context?, appid: Int, projectId: Int, secretId: String, credential: f.d.a.c.b) {
    fun start(onSentence: (String) -> Unit) {
        listener = onSentence
    }

    fun stop() {
        listener = null
    }

    companion object {
        private var listener: ((String) -> Unit)? = null

        fun say(sentence: String) = listener?.invoke(sentence)
    }
}
