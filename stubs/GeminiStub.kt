/*
 * Stand-in for the Gemini API (generativelanguage), which can't be reached here: a plain JVM HTTP
 * server on 127.0.0.1 for the one call the app makes, POST v1beta/models/{model}:generateContent.
 * It accepts only the key it was started with and answers any other the way the real API does, with
 * an error JSON body carrying error.message. Otherwise its reply text is computed from the request:
 * the model, the number of turns in contents, whether a system instruction came, and the last user
 * message. Not Google's code; the tests start it in-process, README says how to start it alone.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.net.InetAddress
import java.net.InetSocketAddress

class GeminiStub(private val apiKey: String, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** How many requests reached the stub, answered or refused. */
    @Volatile var requests = 0
        private set

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    private fun handle(exchange: HttpExchange) {
        requests++
        val path = exchange.requestURI.path
        val key = exchange.requestHeaders.getFirst("x-goog-api-key")
        val (status, body) = when {
            exchange.requestMethod != "POST" || !path.startsWith("/v1beta/models/") || !path.endsWith(":generateContent") ->
                404 to error(404, "Method not found.", "NOT_FOUND")
            key.isNullOrEmpty() ->
                403 to error(403, "Method doesn't allow unregistered callers. Please use an API key.", "PERMISSION_DENIED")
            key != apiKey ->
                400 to error(400, "API key not valid. Please pass a valid API key.", "INVALID_ARGUMENT")
            else -> 200 to reply(
                path.removePrefix("/v1beta/models/").removeSuffix(":generateContent"),
                Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject,
            )
        }
        val bytes = body.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun reply(model: String, request: JsonObject): JsonObject {
        val contents = request["contents"]?.jsonArray.orEmpty().map { it.jsonObject }
        val lastUser = contents.lastOrNull { it["role"]?.jsonPrimitive?.content == "user" }
        val lastText = lastUser?.get("parts")?.jsonArray.orEmpty()
            .mapNotNull { it.jsonObject["text"]?.jsonPrimitive?.content }.joinToString("")
        val system = if (request["systemInstruction"] != null) "yes" else "no"
        val text = "Stub $model got ${contents.size} turns, system instruction: $system. Last user message: $lastText"
        return buildJsonObject {
            putJsonArray("candidates") {
                addJsonObject {
                    putJsonObject("content") {
                        put("role", "model")
                        putJsonArray("parts") { addJsonObject { put("text", text) } }
                    }
                    put("finishReason", "STOP")
                }
            }
        }
    }

    private fun error(code: Int, message: String, status: String) = buildJsonObject {
        putJsonObject("error") {
            put("code", code)
            put("message", message)
            put("status", status)
        }
    }
}

/** Starts the stand-in alone: arguments are the key it accepts and the port (8089 by default). */
fun main(args: Array<String>) {
    val stub = GeminiStub(args.getOrElse(0) { "AIzaStubKey-0123456789" }, args.getOrElse(1) { "8089" }.toInt()).start()
    println("Gemini stand-in at ${stub.url}")
}
