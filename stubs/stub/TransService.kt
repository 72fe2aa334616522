// Stand-in for the translation service: an HTTP server that marks q with the target code.
package stub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

object TransService {
    fun start(): String = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).run {
        createContext("/") { exchange ->
            val p = exchange.requestURI.rawQuery.split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val q = p["q"].orEmpty()
            // Unlike the real service, the sign is never checked, and dst just tags q with the
            // target code.
            val body = Gson().toJson(if (q.isEmpty()) mapOf("error_code" to "54000")
                else mapOf("trans_result" to listOf(mapOf("src" to q, "dst" to "[${p["to"]}] $q")))).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
        "http://127.0.0.1:${address.port}/"
    }
}
