// Stand-in for the app's outside HTTP servers: one JDK HTTP server on 127.0.0.1 (random port).
// Each outside service is a route (path prefix -> handler); add routes for more services.
// Built in: the results API (form posts, kept in order), an S3-style object store, the firmware
// update host (manifests and firmware files served from firmwareDir, by their path below FIRMWARE_PATH),
// the lab-test request API (form post of a patient id, answered from labTestRequests) and the
// calibration service (GET <id>, answered from calibrations as base64 metadata).
package co.dx365.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StubServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** Form posts the results API took, each as field -> value. */
    val resultPosts = CopyOnWriteArrayList<Map<String, String>>()
    /** When set, the results API answers 500 and keeps nothing. */
    @Volatile var resultsFailing = false
    /** S3 objects by "bucket/key". */
    val s3Objects = ConcurrentHashMap<String, ByteArray>()
    /** Lab-test requests by patient id, each as field -> value (the RequestAssay fields). */
    val labTestRequests = ConcurrentHashMap<String, List<Map<String, String>>>()
    /** Calibration metadata blobs by calibration id. */
    val calibrations = ConcurrentHashMap<Int, ByteArray>()
    /** When set, the calibration service answers 503. */
    @Volatile var calibrationFailing = false
    /** The firmware host's folder: "<s3|f4>/manifest.json" and the firmware files the manifests name. */
    val firmwareDir: File = kotlin.io.path.createTempDirectory("firmware").toFile()

    init {
        route(RESULTS_PATH) { ex ->
            if (ex.requestMethod != "POST" || resultsFailing) return@route reply(ex, 500, "error")
            resultPosts += parseForm(ex.requestBody.readBytes().decodeToString())
            reply(ex, 200, """{"success":"1"}""")
        }
        route(LAB_TEST_PATH) { ex ->
            val patientId = parseForm(ex.requestBody.readBytes().decodeToString())["patientId"].orEmpty()
            val details = labTestRequests[patientId].orEmpty().joinToString(",", "[", "]") { request ->
                request.entries.joinToString(",", "{", "}") { (k, v) -> "\"$k\":\"$v\"" }
            }
            reply(ex, 200, """{"success":"1","details":$details}""")
        }
        route(CALIBRATION_PATH) { ex ->
            val blob = ex.requestURI.path.substringAfterLast('/').toIntOrNull()?.let { calibrations[it] }
            if (calibrationFailing || blob == null) return@route reply(ex, if (calibrationFailing) 503 else 404, "")
            reply(ex, 200, """{"metadata":"${java.util.Base64.getEncoder().encodeToString(blob)}"}""")
        }
        route(S3_PATH) { ex -> s3(ex) }
        route(FIRMWARE_PATH) { ex ->
            val file = File(firmwareDir, ex.requestURI.path.removePrefix(FIRMWARE_PATH))
            if (ex.requestMethod == "GET" && file.isFile) {
                if (file.extension == "json") ex.responseHeaders.add("Content-Type", "application/json")
                reply(ex, 200, file.readBytes())
            } else reply(ex, 404, "")
        }
        server.start()
    }

    fun route(prefix: String, handler: (HttpExchange) -> Unit) {
        server.createContext(prefix, HttpHandler { ex -> ex.use { handler(it) } })
    }

    private fun s3(ex: HttpExchange) {
        val key = ex.requestURI.path.removePrefix(S3_PATH)
        when (ex.requestMethod) {
            "PUT" -> {
                val raw = ex.requestBody.readBytes()
                val chunked = ex.requestHeaders.getFirst("x-amz-content-sha256")?.startsWith("STREAMING-") == true
                // Chunk signatures are skipped and no request signature is checked, where S3
                // rejects a request whose signatures don't match.
                val body = if (chunked) decodeAwsChunked(raw.inputStream()) else raw
                s3Objects[key] = body
                val md5 = MessageDigest.getInstance("MD5").digest(body).joinToString("") { "%02x".format(it) }
                ex.responseHeaders.add("ETag", "\"$md5\"")
                reply(ex, 200, "")
            }
            "GET" -> s3Objects[key]?.let { reply(ex, 200, it) } ?: reply(ex, 404, "")
            else -> reply(ex, 405, "")
        }
    }

    override fun close() {
        server.stop(0)
        firmwareDir.deleteRecursively()
    }

    companion object {
        const val RESULTS_PATH = "/admin/index.php/api/results"
        const val S3_PATH = "/"
        const val LAB_TEST_PATH = "/admin/index.php/api/Igloo/igloolabTestRequest"
        const val CALIBRATION_PATH = "/calibration/"
        const val FIRMWARE_PATH = "/apps/update/device-firmware/"

        fun parseForm(body: String): Map<String, String> = body.split("&").filter { it.isNotEmpty() }
            .associate { pair ->
                val (k, v) = (pair.split("=", limit = 2) + "").take(2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }

        /** aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n", ending with a 0-size chunk. */
        fun decodeAwsChunked(input: InputStream): ByteArray {
            val out = ByteArrayOutputStream()
            while (true) {
                val header = readLine(input) ?: break
                val size = header.substringBefore(";").trim().toInt(16)
                if (size == 0) break
                out.write(input.readNBytes(size))
                readLine(input)
            }
            return out.toByteArray()
        }

        private fun readLine(input: InputStream): String? {
            val line = ByteArrayOutputStream()
            while (true) {
                val b = input.read()
                if (b < 0) return if (line.size() == 0) null else line.toString()
                if (b == '\n'.code) return line.toString().trimEnd('\r')
                line.write(b)
            }
        }

        private fun reply(ex: HttpExchange, code: Int, body: String) = reply(ex, code, body.toByteArray())

        private fun reply(ex: HttpExchange, code: Int, body: ByteArray) {
            ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) ex.responseBody.write(body)
        }
    }
}
