package eventserver

import android.database.sqlite.SQLiteDatabase
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.SequenceInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

/**
 * Stand-in for the event server that the app talks to (the real one can't be had): a small HTTP
 * server on this machine that serves the endpoints the app's clients call, from one sample-event
 * data file (stubs/server/sample-event.json). It does the real work on that data: a login checks
 * the credentials in it, the tokens it issues are checked on every call and dropped on logout,
 * a magic-link token logs in once, a registration is kept, and each event's database is built
 * as an SQLite file from the tables its entry lists (Android's SQLite, as it runs in the app's
 * Robolectric host). It answers plain HTTP and HTTPS on the same port (the app upgrades token
 * calls to https): the certificate is a self-signed one for 127.0.0.1, made at the first start
 * and added to the trust store of this process, as a developer certificate on a test phone.
 */
class EventServer private constructor(private val data: JSONObject, port: Int) {

    /** Issued bearer tokens: the user name of each. */
    private val sessions = ConcurrentHashMap<String, String>()

    /** Magic-link tokens not used yet: the user name of each. */
    private val magicLinks = ConcurrentHashMap<String, String>()

    /** Device registrations per event code. */
    private val registrations = ConcurrentHashMap<String, MutableList<JSONObject>>()

    /** Serves the requests; on an internal port, fed by [front]. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Accepts the app's connections on the given port. */
    private val front = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))

    init {
        data.optJSONObject("magicLinks")?.let { links ->
            links.keys().forEach { magicLinks[it] = links.getString(it) }
        }
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 400, JSONObject().put("error", e.toString()))
            }
        }
        server.createContext("/api/login/email") { exchange -> guarded(exchange) { handleLoginEmail(it) } }
        server.createContext("/api/account/opt-ins") { exchange -> guarded(exchange) { handleOptIns(it) } }
        server.createContext("/api/account/tags") { exchange -> guarded(exchange) { handleTags(it) } }
        server.createContext("/api/contact_requests") { exchange -> guarded(exchange) { handleContactRequest(it) } }
        server.createContext("/v1/surveys") { exchange -> guarded(exchange) { handleSurveys(it) } }
        server.createContext("/api/messages") { exchange -> guarded(exchange) { handleDirectMessages(it) } }
        server.createContext("/api/feedback") { exchange -> guarded(exchange) { handleFeedback(it) } }
        server.createContext("/api/polls") { exchange -> guarded(exchange) { handlePolls(it) } }
        server.createContext("/maps") { exchange -> handleMapTiles(exchange) }
        server.createContext("/media") { exchange -> handleMedia(exchange) }
        server.start()
    }

    fun stop() {
        front.close()
        tlsFront.close()
        server.stop(0)
    }

    // TLS on the same port: the front passes each connection on as it came, to [tlsFront] when it
    // opens with a TLS handshake record (first byte 0x16), else to the HTTP server; [tlsFront] ends
    // the TLS and passes the plain bytes to the HTTP server. (Only the JDK's own TLS can take over a
    // socket whose first byte was read, and it fails to start beside the Conscrypt provider that
    // Robolectric puts first; so TLS ends in an SSLServerSocket of the first provider.)

    /** Ends TLS connections, on an internal port. */
    private val tlsFront = tls.serverSocketFactory.createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    /** Connections opened with a TLS handshake so far. */
    val secureConnections = AtomicInteger()

    init {
        listen(front) { route(it) }
        listen(tlsFront) { pipe(it, it.getInputStream(), server.address.port) }
    }

    private fun listen(serverSocket: ServerSocket, forward: (Socket) -> Unit) = thread(isDaemon = true) {
        while (true) {
            val socket = try { serverSocket.accept() } catch (e: IOException) { return@thread }
            thread(isDaemon = true) { runCatching { forward(socket) }; socket.close() }
        }
    }

    /** Passes a connection of the front on by its first byte, that byte included. */
    private fun route(socket: Socket) {
        val first = socket.getInputStream().read()
        if (first < 0) return
        if (first == 0x16) secureConnections.incrementAndGet()
        val input = SequenceInputStream(ByteArrayInputStream(byteArrayOf(first.toByte())), socket.getInputStream())
        pipe(socket, input, if (first == 0x16) tlsFront.localPort else server.address.port)
    }

    /** Pipes [input] to the local [port] and its replies back to [client], until either side closes. */
    private fun pipe(client: Socket, input: InputStream, port: Int) {
        Socket("127.0.0.1", port).use { backend ->
            thread(isDaemon = true) {
                runCatching { input.transferTo(backend.getOutputStream()) }
                runCatching { backend.shutdownOutput() }
            }
            runCatching { backend.getInputStream().transferTo(client.getOutputStream()) }
        }
    }

    private fun handle(exchange: HttpExchange) {
        val segments = exchange.requestURI.path.trim('/').split('/')
        if (handleSync(exchange, segments)) return
        if (handleUserData(exchange, segments)) return
        if (handleRecommendations(exchange, segments)) return
        if (handleDiscover(exchange, segments)) return
        if (handleToday(exchange, segments)) return
        if (handleSponsorships(exchange, segments)) return
        if (segments[0] == "events") {
            handleEvents(exchange, segments.drop(1))
            return
        }
        // web pages ("pages": {name: html}): the terms of use, password reset, new account, sponsor;
        // a page's "{redirect}" is its redirect parameter, else the data's "appLink"
        data.optJSONObject("pages")?.optString(segments[0])?.takeIf { it.isNotEmpty() && exchange.requestMethod == "GET" }?.let { page ->
            val bytes = page.replace("{redirect}", query(exchange)["redirect"] ?: data.optString("appLink")).toByteArray()
            exchange.responseHeaders.set("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            return
        }
        when (val route = "${exchange.requestMethod} ${exchange.requestURI.path}") {
            "POST /api/login" -> {
                val body = body(exchange)
                val user = user(body.optString("username"))
                if (user == null || user.getString("password") != body.optString("password")) {
                    send(exchange, 401, JSONObject().put("error", "invalid credentials"))
                } else {
                    send(exchange, 200, login(user))
                }
            }
            "POST /api/login/token" -> {
                val user = magicLinks.remove(body(exchange).optString("token"))?.let { user(it) }
                if (user == null) send(exchange, 401, JSONObject().put("error", "invalid token"))
                else send(exchange, 200, login(user))
            }
            "GET /api/account" -> authorized(exchange)?.let {
                send(exchange, 200, JSONObject().put("account", account(it)))
            }
            "PUT /api/account/opt-in" -> authorized(exchange)?.let {
                it.put("optedIn", body(exchange).optBoolean("optedIn"))
                send(exchange, 200, JSONObject().put("account", account(it)))
            }
            "POST /api/account/attendees/sync" -> authorized(exchange)?.let {
                it.put("attendeeListSynced", true)
                send(exchange, 200, JSONObject().put("account", account(it)))
            }
            "POST /api/logout" -> authorized(exchange)?.let {
                sessions.remove(token(exchange))
                send(exchange, 204, null)
            }
            else -> send(exchange, 404, JSONObject().put("error", "no such endpoint: $route"))
        }
    }

    /**
     * `GET /events?appCode&clusterGroup` the catalogue, `GET /events/{code}` one event,
     * `POST /events/{code}/registrations` a device registration, `GET /events/{code}/database` the
     * event's database (304 when If-None-Match names its version; an event's "databaseError"
     * {"status", "code", "message"} is answered instead, such as 426 with code 4016: it needs a newer app).
     */
    private fun handleEvents(exchange: HttpExchange, path: List<String>) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val events = data.getJSONArray("events").let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
        if (path.isEmpty()) {
            val group = query["clusterGroup"]
            val listed = events.filter { query["appCode"] == null || query["appCode"] == data.optString("appCode") }
                .filter { group == null || it.optString("clusterGroup", group) == group || listedIn(group, it) }
            send(exchange, 200, JSONObject().put("clusterGroup", group ?: JSONObject.NULL)
                .put("events", JSONArray(listed.map { summary(it) })))
            return
        }
        val event = events.firstOrNull { it.getString("eventCode") == path[0] }
            ?: return send(exchange, 404, JSONObject().put("error", "no such event: ${path[0]}"))
        when ("${exchange.requestMethod} ${path.getOrNull(1).orEmpty()}") {
            "GET " -> send(exchange, 200, summary(event))
            "POST registrations" -> {
                val registration = body(exchange).put("id", UUID.randomUUID().toString()).put("profileId", JSONObject.NULL)
                registrations.getOrPut(path[0]) { mutableListOf() }.add(registration)
                send(exchange, 200, registration)
            }
            "GET database" -> {
                // an event whose entry names a database error: the server answers that instead of the file
                event.optJSONObject("databaseError")?.let {
                    return send(exchange, it.getInt("status"), JSONObject().put("code", it.getInt("code")).put("message", it.getString("message")))
                }
                val version = event.getLong("databaseVersion")
                if (exchange.requestHeaders.getFirst("If-None-Match") == "\"$version\"") {
                    send(exchange, 304, null)
                    return
                }
                val bytes = database(event).readBytes()
                exchange.responseHeaders.set("Content-Type", "application/octet-stream")
                exchange.responseHeaders.set("X-Database-Version", version.toString())
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            else -> send(exchange, 404, JSONObject().put("error", "no such endpoint"))
        }
    }

    // Accounts: login e-mails (magic links) and the direct-message / e-mail opt-ins.

    /** Login e-mails asked for, per e-mail address. */
    private val loginEmailRequests = ConcurrentHashMap<String, Int>()

    /** The magic links e-mailed, per e-mail address (the mailbox of each user), oldest first. */
    private val sentLoginLinks = ConcurrentHashMap<String, MutableList<String>>()

    /** The magic-link tokens e-mailed to [email] so far. */
    fun loginLinksSentTo(email: String): List<String> = sentLoginLinks[email].orEmpty().toList()

    private fun guarded(exchange: HttpExchange, handler: (HttpExchange) -> Unit) {
        try {
            handler(exchange)
        } catch (e: Exception) {
            send(exchange, 400, JSONObject().put("error", e.toString()))
        }
    }

    /**
     * `POST /api/login/email` `{"event_code", "email"}` (captcha token in `X-Captcha-Token`, not
     * checked here): e-mails the user a new magic link for the event; 404 for an unknown event or
     * user, 429 once the address asked more often than `loginEmailLimit` (default 3).
     */
    private fun handleLoginEmail(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return send(exchange, 405, JSONObject().put("error", "POST only"))
        val body = body(exchange)
        val email = body.optString("email")
        val events = data.getJSONArray("events")
        if ((0 until events.length()).none { events.getJSONObject(it).getString("eventCode") == body.optString("event_code") }) {
            return send(exchange, 404, JSONObject().put("error", "no such event"))
        }
        if (loginEmailRequests.merge(email, 1, Int::plus)!! > data.optInt("loginEmailLimit", 3)) {
            return send(exchange, 429, JSONObject().put("error", "too many requests"))
        }
        val user = user(email) ?: return send(exchange, 404, JSONObject().put("error", "no such user"))
        val token = "ml-" + UUID.randomUUID().toString().take(8)
        magicLinks[token] = user.getString("username")
        sentLoginLinks.getOrPut(email) { java.util.Collections.synchronizedList(mutableListOf()) }.add(token)
        send(exchange, 204, null)
    }

    /** `PUT /api/account/opt-ins` (Bearer) `{"directMessages"?, "email"?}` -> 200 `{"account"}`. */
    private fun handleOptIns(exchange: HttpExchange) {
        if (exchange.requestMethod != "PUT") return send(exchange, 405, JSONObject().put("error", "PUT only"))
        val user = authorized(exchange) ?: return
        val body = body(exchange)
        if (body.has("directMessages")) user.put("directMessagesOptIn", body.getBoolean("directMessages"))
        if (body.has("email")) user.put("emailOptIn", body.getBoolean("email"))
        send(exchange, 200, JSONObject().put("account", account(user)))
    }

    /** `PUT /api/account/tags` (Bearer) `{"tags": [string]}` -> 200 `{"account"}` with those tags. */
    private fun handleTags(exchange: HttpExchange) {
        if (exchange.requestMethod != "PUT") return send(exchange, 405, JSONObject().put("error", "PUT only"))
        val user = authorized(exchange) ?: return
        user.put("tags", body(exchange).getJSONArray("tags"))
        send(exchange, 200, JSONObject().put("account", account(user)))
    }

    /** Contact requests as users sent them: `{"username", "serverId", "table", "message"}`. */
    val contactRequests: MutableList<JSONObject> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * `POST /api/contact_requests` (Bearer) `{"serverId", "table", "message"}` -> 201 `{"request"}`,
     * 400 when the object isn't named.
     */
    private fun handleContactRequest(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return send(exchange, 405, JSONObject().put("error", "POST only"))
        val user = authorized(exchange) ?: return
        val body = body(exchange)
        if (body.optString("serverId").isEmpty() || body.optString("table").isEmpty()) {
            return send(exchange, 400, JSONObject().put("error", "serverId and table required"))
        }
        val request = JSONObject().put("username", user.getString("username")).put("serverId", body.getString("serverId"))
            .put("table", body.getString("table")).put("message", body.optString("message"))
        contactRequests += request
        send(exchange, 201, JSONObject().put("request", request))
    }

    /** The user's account as the server keeps it now. */
    fun accountOf(username: String): JSONObject = account(user(username)!!)

    /** Whether the cluster group [group] of "clusterGroups" ({group: [eventCode, ...]}) lists [event]. */
    private fun listedIn(group: String, event: JSONObject): Boolean {
        val codes = data.optJSONObject("clusterGroups")?.optJSONArray(group) ?: return false
        return (0 until codes.length()).any { codes.getString(it) == event.getString("eventCode") }
    }

    /** The event as the app reads it: its entry less the database. */
    private fun summary(event: JSONObject) = JSONObject(event.toString()).apply { remove("database") }

    /** Builds the event's database file from the tables of its entry: {name: {columns, rows}}. */
    private fun database(event: JSONObject): File {
        val file = File.createTempFile(event.getString("eventCode"), ".sqlite").apply { delete(); deleteOnExit() }
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        try {
            val tables = event.optJSONObject("database") ?: JSONObject()
            tables.keys().forEach { name ->
                val table = tables.getJSONObject(name)
                val columns = table.getJSONArray("columns").let { c -> (0 until c.length()).map { c.getString(it) } }
                db.execSQL("CREATE TABLE $name (${columns.joinToString()})")
                val rows = table.getJSONArray("rows")
                for (i in 0 until rows.length()) {
                    val row = rows.getJSONArray(i)
                    val values = (0 until row.length()).map { if (row.isNull(it)) null else row.get(it) }
                    // a row may leave out the trailing columns, which stay null
                    val named = columns.take(values.size).joinToString { it.substringBefore(' ') }
                    db.execSQL("INSERT INTO $name ($named) VALUES (${values.joinToString { "?" }})", values.toTypedArray())
                }
            }
        } finally {
            db.close()
        }
        return file
    }

    private fun login(user: JSONObject): JSONObject {
        val token = UUID.randomUUID().toString()
        sessions[token] = user.getString("username")
        return JSONObject()
            .put("token", token)
            .put("refreshToken", UUID.randomUUID().toString())
            .put("account", account(user))
    }

    /** The account as the app reads it: the user's entry less its credentials. */
    private fun account(user: JSONObject) = JSONObject(user.toString()).apply {
        remove("username")
        remove("password")
    }

    private fun user(username: String): JSONObject? {
        val users = data.getJSONArray("users")
        return (0 until users.length()).map { users.getJSONObject(it) }.firstOrNull { it.getString("username") == username }
    }

    private fun token(exchange: HttpExchange): String =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: ""

    /** The user of the request's bearer token, or null once 401 is answered. */
    private fun authorized(exchange: HttpExchange): JSONObject? {
        val user = sessions[token(exchange)]?.let { user(it) }
        if (user == null) send(exchange, 401, JSONObject().put("error", "not logged in"))
        return user
    }

    private fun body(exchange: HttpExchange): JSONObject {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return if (text.isBlank()) JSONObject() else JSONObject(text)
    }

    private fun send(exchange: HttpExchange, code: Int, json: JSONObject?) {
        val bytes = json?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // Sync endpoints: signed URLs, meeting records, favourites (event server and proxy).

    /** Favourites per user and event: "type:serial" -> fav, as `POST /api/events/{code}/favorites` keeps them. */
    private val favorites = ConcurrentHashMap<String, MutableMap<String, JSONObject>>()

    /** Proxy favourites per user and hive: "short_type:original_serial" -> item. */
    private val proxyFavorites = ConcurrentHashMap<String, MutableMap<String, JSONObject>>()

    /**
     * Handles the sync endpoints; false when the request is for another one. A request that carries
     * an `auth` query parameter is refused (403) unless it is the signature of the path and query
     * before it: lowercase hex HMAC-SHA256 with the data's `urlSigningSecret`.
     */
    private fun handleSync(exchange: HttpExchange, segments: List<String>): Boolean {
        val uri = exchange.requestURI
        val rawQuery = uri.rawQuery.orEmpty()
        val authAt = rawQuery.indexOf("auth=").takeIf { it == 0 || (it > 0 && rawQuery[it - 1] == '&') }
        if (authAt != null) {
            val signed = uri.rawPath + "?" + rawQuery.substring(0, maxOf(authAt - 1, 0))
            val auth = java.net.URLDecoder.decode(rawQuery.substring(authAt + 5).substringBefore('&'), "UTF-8")
            if (auth != sign(signed)) {
                send(exchange, 403, JSONObject().put("error", "bad signature"))
                return true
            }
        }
        when {
            exchange.requestMethod == "GET" && uri.path == "/api/meetings/sync" -> {
                val pid = query(exchange)["pid"]
                val records = data.optJSONArray("meetingRecords") ?: JSONArray()
                sendArray(exchange, JSONArray((0 until records.length()).map { records.getJSONObject(it) }
                    .filter { (if (it.isNull("profileId")) null else it.getString("profileId")) == pid }))
            }
            exchange.requestMethod == "POST" && segments.size == 4 && segments[0] == "api" && segments[1] == "events" &&
                segments[3] == "favorites" -> authorized(exchange)?.let { user ->
                val stored = favorites.getOrPut(user.getString("username") + "|" + segments[2]) { ConcurrentHashMap() }
                val posted = body(exchange).optJSONArray("favorites") ?: JSONArray()
                for (i in 0 until posted.length()) posted.getJSONObject(i).let { stored[it.getString("type") + ":" + it.getLong("serial")] = it }
                send(exchange, 200, JSONObject().put("favorites", JSONArray(stored.values.toList())))
            }
            exchange.requestMethod == "POST" && uri.path == "/proxy/favorites" -> authorized(exchange)?.let { user ->
                val body = body(exchange)
                val stored = proxyFavorites.getOrPut(user.getString("username") + "|" + body.getString("hive")) { ConcurrentHashMap() }
                val posted = body.optJSONArray("favs") ?: JSONArray()
                for (i in 0 until posted.length()) posted.getJSONObject(i).let {
                    stored[it.getString("short_type") + ":" + it.getString("original_serial")] =
                        JSONObject(it.toString()).put("deleted", if (it.optString("active") == "0") 1 else 0)
                }
                println("event server: proxy favourites of ${user.getString("username")}: ${stored.keys.sorted()}")
                send(exchange, 200, JSONObject().put("error", JSONObject.NULL).put("code", 0).put("items", JSONArray(stored.values.toList())))
            }
            exchange.requestMethod == "GET" && segments.size == 5 && uri.path.startsWith("/proxy/v1/events/") && segments[4] == "surveys" ->
                send(exchange, 200, JSONObject().put("data", JSONObject().put("surveys",
                    data.optJSONObject("proxySurveys")?.optJSONArray(segments[3]) ?: JSONArray())))
            exchange.requestMethod == "GET" && uri.path == "/proxy/v1/meetings" -> {
                val query = query(exchange)
                val users = data.getJSONArray("users").let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
                val user = users.firstOrNull { query["event_token"].orEmpty().isNotEmpty() && it.optString("rsvp_token") == query["event_token"] }
                if (user == null) {
                    send(exchange, 401, JSONObject().put("code", "401").put("message", "unknown event token"))
                } else {
                    val all = data.optJSONObject("proxyMeetings")?.optJSONArray(user.getString("username")) ?: JSONArray()
                    val offset = query["offset"]?.toIntOrNull() ?: 0
                    val limit = query["limit"]?.toIntOrNull() ?: all.length()
                    val page = (offset until minOf(all.length(), offset + limit)).map { all.getJSONObject(it) }
                    send(exchange, 200, JSONObject().put("data", JSONObject().put("meetings", JSONArray(page))))
                }
            }
            else -> return false
        }
        return true
    }

    private fun sign(pathAndQuery: String): String {
        val mac = javax.crypto.Mac.getInstance("HmacSHA256")
        mac.init(javax.crypto.spec.SecretKeySpec(data.getString("urlSigningSecret").toByteArray(), "HmacSHA256"))
        return mac.doFinal(pathAndQuery.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun sendArray(exchange: HttpExchange, array: JSONArray) {
        val bytes = array.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // User data that the sync-all signal syncs: the user's registrations, the event's session statuses.

    /** Registrations per event and user ("code|username"): registration id -> registration, first kept from "userRegistrations". */
    private val userRegistrations = ConcurrentHashMap<String, MutableMap<String, JSONObject>>()

    /**
     * `GET /events/{code}/session-statuses` -> `[{"id", "status"}]` ("sessionStatuses" {code: [...]});
     * (Bearer) `GET /api/events/{code}/registrations` -> `{"registrations": [{"id", "objectType", "objectId", "status"}]}`,
     * `PUT /api/events/{code}/registrations/{id}` `{"objectType", "objectId", "status"}` -> `{"registration"}` (stored),
     * `POST /api/events/{code}/registrations/{id}/response` `{"response": "accept"|"decline"}` -> `{"registrations"}`:
     * an offered registration ("invited", "waitlist_available") becomes "registered" or "declined"; 404 for an unknown
     * registration, 409 when it is not offered, 400 for another answer; (Bearer) `GET /api/events/{code}/stream?context_id=`
     * -> `{"posts": [{"id", "author", "text", "picture"}]}` (the data's "streamPosts" {code: [...]}, those of the context
     * if one is asked for; 403 for a user who has not opted in to the attendee list). False when the request is for another endpoint.
     */
    private fun handleUserData(exchange: HttpExchange, segments: List<String>): Boolean {
        val method = exchange.requestMethod
        if (method == "GET" && segments.size == 3 && segments[0] == "events" && segments[2] == "session-statuses") {
            sendArray(exchange, data.optJSONObject("sessionStatuses")?.optJSONArray(segments[1]) ?: JSONArray())
            return true
        }
        if (method == "GET" && segments.size == 4 && segments[0] == "api" && segments[1] == "events" && segments[3] == "stream") {
            val user = authorized(exchange) ?: return true
            if (!user.optBoolean("optedIn")) return send(exchange, 403, JSONObject().put("error", "not opted in")).let { true }
            val contextId = query(exchange)["context_id"]
            val posts = data.optJSONObject("streamPosts")?.optJSONArray(segments[2]) ?: JSONArray()
            val shown = (0 until posts.length()).map { posts.getJSONObject(it) }.filter { contextId == null || it.optString("contextId") == contextId }
            send(exchange, 200, JSONObject().put("posts", JSONArray(shown)))
            return true
        }
        if (segments.size < 4 || segments[0] != "api" || segments[1] != "events" || segments[3] != "registrations") return false
        val user = authorized(exchange) ?: return true
        val username = user.getString("username")
        val stored = userRegistrations.computeIfAbsent(segments[2] + "|" + username) {
            val initial = data.optJSONObject("userRegistrations")?.optJSONObject(segments[2])?.optJSONArray(username) ?: JSONArray()
            java.util.Collections.synchronizedMap(LinkedHashMap<String, JSONObject>().apply {
                for (i in 0 until initial.length()) JSONObject(initial.getJSONObject(i).toString()).let { put(it.getString("id"), it) }
            })
        }
        val all = { JSONObject().put("registrations", JSONArray(synchronized(stored) { stored.values.toList() })) }
        when {
            method == "GET" && segments.size == 4 -> send(exchange, 200, all())
            method == "PUT" && segments.size == 5 -> {
                val body = body(exchange)
                val registration = JSONObject().put("id", segments[4]).put("objectType", body.getString("objectType"))
                    .put("objectId", body.getString("objectId")).put("status", body.getString("status"))
                stored[segments[4]] = registration
                send(exchange, 200, JSONObject().put("registration", registration))
            }
            method == "POST" && segments.size == 6 && segments[5] == "response" -> {
                val registration = stored[segments[4]]
                val status = mapOf("accept" to "registered", "decline" to "declined")[body(exchange).optString("response")]
                when {
                    registration == null -> send(exchange, 404, JSONObject().put("error", "no such registration"))
                    status == null -> send(exchange, 400, JSONObject().put("error", "answer accept or decline"))
                    registration.getString("status") !in setOf("invited", "waitlist_available") ->
                        send(exchange, 409, JSONObject().put("error", "nothing offered"))
                    else -> {
                        registration.put("status", status)
                        send(exchange, 200, all())
                    }
                }
            }
            else -> send(exchange, 404, JSONObject().put("error", "no such endpoint"))
        }
        return true
    }

    // Surveys (the survey server under the surveys base URL) and recommendations.

    /** Answer sets per user: "survey_id|type:id,..." -> the set with the data version it was stored in. */
    private val surveyAnswers = ConcurrentHashMap<String, MutableMap<String, JSONObject>>()

    /** The answer data version per user: raised by each answer set posted. */
    private val answerVersions = ConcurrentHashMap<String, Int>()

    /**
     * `GET /v1/surveys/sync?data_version` the surveys of the event in `X-Event-Code` ("surveys":
     * {eventCode: [survey with the "version" it last changed in]}) changed after that version, all
     * without one; `POST /v1/surveys/answers` (Bearer) keeps an answer set
     * `{"survey_id", "linked_objects", "is_submitted", "answers"}`; `GET /v1/surveys/answers/sync?data_version`
     * (Bearer) the user's answer sets stored after that version. Replies `{"msg", "error_code", "data"}`.
     */
    private fun handleSurveys(exchange: HttpExchange) {
        val since = query(exchange)["data_version"]?.toIntOrNull() ?: 0
        when ("${exchange.requestMethod} ${exchange.requestURI.path.trimEnd('/')}") {
            "GET /v1/surveys/sync" -> {
                val all = data.optJSONObject("surveys")?.optJSONArray(exchange.requestHeaders.getFirst("X-Event-Code").orEmpty())
                    ?: JSONArray()
                val surveys = (0 until all.length()).map { all.getJSONObject(it) }
                val version = surveys.maxOfOrNull { it.getInt("version") } ?: 0
                send(exchange, 200, surveyReply(JSONObject().put("data_version", version.toString())
                    .put("surveys", JSONArray(surveys.filter { it.getInt("version") > since }))))
            }
            "POST /v1/surveys/answers" -> authorized(exchange)?.let { user ->
                val username = user.getString("username")
                val body = body(exchange)
                val linked = body.optJSONArray("linked_objects") ?: JSONArray()
                val key = answerSetKey(body.getString("survey_id"), linked)
                val set = JSONObject().put("survey_id", body.getString("survey_id")).put("linked_objects", linked)
                    .put("is_submitted", body.optBoolean("is_submitted")).put("answers", body.optJSONArray("answers") ?: JSONArray())
                synchronized(surveyAnswers) {
                    val stored = storedAnswers(username)
                    stored[key] = JSONObject().put("version", answerVersions.merge(username, 1, Int::plus)!!).put("set", set)
                }
                send(exchange, 200, surveyReply(null))
            }
            "GET /v1/surveys/answers/sync" -> authorized(exchange)?.let { user ->
                val username = user.getString("username")
                val (version, sets) = synchronized(surveyAnswers) {
                    val stored = storedAnswers(username).values
                    answerVersions.getOrDefault(username, 0) to stored.filter { it.getInt("version") > since }.map { it.getJSONObject("set") }
                }
                send(exchange, 200, surveyReply(JSONObject().put("data_version", version.toString()).put("answer_sets", JSONArray(sets))))
            }
            else -> send(exchange, 404, JSONObject().put("msg", "no such endpoint").put("error_code", "not_found"))
        }
    }

    /** The user's answer sets, first filled from the data's "surveyAnswers" ({username: [set]}, data version 1). */
    private fun storedAnswers(username: String): MutableMap<String, JSONObject> =
        surveyAnswers.getOrPut(username) {
            val given = data.optJSONObject("surveyAnswers")?.optJSONArray(username) ?: JSONArray()
            if (given.length() > 0) answerVersions[username] = 1
            (0 until given.length()).map { given.getJSONObject(it) }.associateTo(mutableMapOf()) { set ->
                answerSetKey(set.getString("survey_id"), set.getJSONArray("linked_objects")) to
                    JSONObject().put("version", 1).put("set", set)
            }
        }

    private fun answerSetKey(surveyId: String, linked: JSONArray) = surveyId + "|" +
        (0 until linked.length()).map { linked.getJSONObject(it) }.map { it.getString("type") + ":" + it.getString("id") }
            .sorted().joinToString(",")

    private fun surveyReply(data: JSONObject?) =
        JSONObject().put("msg", "ok").put("error_code", JSONObject.NULL).put("data", data ?: JSONObject.NULL)

    /**
     * `GET /api/events/{code}/recommendations?type&subtype&criteria` (Bearer): the user's
     * recommendations ("recommendations": {username: [...]}) of the asked object types whose
     * recommendation type is one of the criteria; false when the request is for another endpoint.
     */
    private fun handleRecommendations(exchange: HttpExchange, segments: List<String>): Boolean {
        if (exchange.requestMethod != "GET" || segments.size != 4 || segments[0] != "api" || segments[1] != "events" ||
            segments[3] != "recommendations") return false
        val user = authorized(exchange) ?: return true
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .map { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val types = params.filter { it.first == "type" }.map { it.second }
        val subtypes = params.filter { it.first == "subtype" }.map { it.second }
        val criteria = params.firstOrNull { it.first == "criteria" }?.second?.split(',')?.filter { it.isNotEmpty() }
        val all = data.optJSONObject("recommendations")?.optJSONArray(user.getString("username")) ?: JSONArray()
        val picked = (0 until all.length()).map { all.getJSONObject(it) }.filter { item ->
            item.getString("objectType") in types &&
                (subtypes.isEmpty() || item.optString("objectSubtype", item.getString("objectType")) in subtypes) &&
                (criteria == null || item.getString("recommendationType") in criteria)
        }
        send(exchange, 200, JSONObject().put("recommendations", JSONArray(picked)))
        return true
    }

    // Direct messages (stand-in for the DM server).

    /** Each user's conversations: {"contacts": [{"id", "name"}], "messages": [...]}, first taken from the data's "directMessages". */
    private val directMessages = ConcurrentHashMap<String, JSONObject>()

    /** The user's direct messages as the server keeps them now (messages: "id", "contactId", "text", "outgoing", "sentAt", "read"). */
    fun directMessagesOf(username: String): List<JSONObject> = synchronized(directMessages) {
        val messages = conversations(username).getJSONArray("messages")
        (0 until messages.length()).map { JSONObject(messages.getJSONObject(it).toString()) }
    }

    /**
     * `GET /api/messages` (Bearer) -> 200 `{"contacts", "messages"}`; `POST /api/messages` `{"contactId", "text"}`
     * -> 200 `{"message"}` (404 for a contact the user has no conversation with); `POST /api/messages/read`
     * `{"contactId"}` -> 204: the contact's messages to the user are read; `POST /api/messages/delete` `{"contactId"}`
     * -> 204: the conversation's messages are deleted.
     */
    private fun handleDirectMessages(exchange: HttpExchange) {
        val user = authorized(exchange) ?: return
        val username = user.getString("username")
        synchronized(directMessages) {
            val stored = conversations(username)
            val messages = stored.getJSONArray("messages")
            when ("${exchange.requestMethod} ${exchange.requestURI.path.trimEnd('/')}") {
                "GET /api/messages" -> send(exchange, 200, JSONObject(stored.toString()))
                "POST /api/messages" -> {
                    val body = body(exchange)
                    val contacts = stored.getJSONArray("contacts")
                    val contactId = body.getInt("contactId")
                    if ((0 until contacts.length()).none { contacts.getJSONObject(it).getInt("id") == contactId }) {
                        return send(exchange, 404, JSONObject().put("error", "no such contact"))
                    }
                    val nextId = (0 until messages.length()).maxOfOrNull { messages.getJSONObject(it).getLong("id") }?.plus(1) ?: 1
                    val message = JSONObject().put("id", nextId).put("contactId", contactId).put("text", body.getString("text"))
                        .put("outgoing", true).put("sentAt", System.currentTimeMillis()).put("read", true)
                    messages.put(message)
                    send(exchange, 200, JSONObject().put("message", message))
                }
                "POST /api/messages/read" -> {
                    val contactId = body(exchange).getInt("contactId")
                    (0 until messages.length()).map { messages.getJSONObject(it) }
                        .filter { it.getInt("contactId") == contactId && !it.getBoolean("outgoing") }
                        .forEach { it.put("read", true) }
                    send(exchange, 204, null)
                }
                "POST /api/messages/delete" -> {
                    val contactId = body(exchange).getInt("contactId")
                    for (i in messages.length() - 1 downTo 0) {
                        if (messages.getJSONObject(i).getInt("contactId") == contactId) messages.remove(i)
                    }
                    send(exchange, 204, null)
                }
                else -> send(exchange, 404, JSONObject().put("error", "no such endpoint"))
            }
        }
    }

    /** The feedback that users sent, as received, with the sender's "username". */
    val feedback: MutableList<JSONObject> = java.util.Collections.synchronizedList(mutableListOf())

    /** `POST /api/feedback` (Bearer) `{"targetUuid", "type", "text", "value", "anonymous"}` -> 201 `{"feedback"}`. */
    private fun handleFeedback(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return send(exchange, 405, JSONObject().put("error", "POST only"))
        val user = authorized(exchange) ?: return
        val given = body(exchange).put("username", user.getString("username"))
        println("event server: feedback $given")
        feedback += given
        send(exchange, 201, JSONObject().put("feedback", given))
    }

    /** The answers to live polls as received: "pollId", "sessionId", "answers", "username". */
    val pollResponses: MutableList<JSONObject> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * Live polls, from the data's "polls" (session serial -> polls with "id", "question", "options", "status"):
     * `GET /api/polls/objects?status=open|closed` -> `{"objects": ["session/2101", ...]}` (the sessions with polls of
     * that status); `GET /api/polls?session=` -> `{"polls"}`; `POST /api/polls/responses` (Bearer)
     * `{"pollId", "sessionId", "answers"}` -> 201 (404 for an unknown or closed poll).
     */
    private fun handlePolls(exchange: HttpExchange) {
        val polls = data.optJSONObject("polls") ?: JSONObject()
        val query = query(exchange)
        when ("${exchange.requestMethod} ${exchange.requestURI.path.trimEnd('/')}") {
            "GET /api/polls/objects" -> {
                val status = query["status"] ?: "open"
                val objects = polls.keys().asSequence().toList().filter { id ->
                    polls.getJSONArray(id).let { list -> (0 until list.length()).any { list.getJSONObject(it).getString("status") == status } }
                }.sorted().map { "session/$it" }
                send(exchange, 200, JSONObject().put("objects", JSONArray(objects)))
            }
            "GET /api/polls" -> send(exchange, 200, JSONObject().put("polls", polls.optJSONArray(query["session"] ?: "") ?: JSONArray()))
            "POST /api/polls/responses" -> {
                val user = authorized(exchange) ?: return
                val body = body(exchange)
                val poll = polls.optJSONArray(body.getString("sessionId"))?.let { list ->
                    (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.getInt("id") == body.getInt("pollId") }
                }
                if (poll == null || poll.getString("status") != "open") return send(exchange, 404, JSONObject().put("error", "no open poll"))
                pollResponses += body.put("username", user.getString("username"))
                println("event server: poll votes of ${user.getString("username")}: " + pollResponses.filter { it["username"] == body["username"] }
                    .map { "session ${it["sessionId"]} poll ${it["pollId"]}: ${it["answers"]}" })
                send(exchange, 201, JSONObject().put("response", body))
            }
            else -> send(exchange, 404, JSONObject().put("error", "no such endpoint"))
        }
    }

    private fun conversations(username: String): JSONObject = directMessages.getOrPut(username) {
        val given = data.optJSONObject("directMessages")?.optJSONObject(username)
        JSONObject()
            .put("contacts", JSONArray(given?.optJSONArray("contacts")?.toString() ?: "[]"))
            .put("messages", JSONArray(given?.optJSONArray("messages")?.toString() ?: "[]"))
    }

    // Region map tiles (stand-in for the map server).

    /**
     * `GET /maps/{name}.zip`: the tiles of a region map as the app unpacks them, `{name}/{z}/{x}/{y}.png`
     * (256 px), made from the data's "mapTiles" entry of that name: around its centre [lat, lng], at
     * each of its zooms, radius tiles each way; plain floor-plan squares in its two colours.
     */
    private fun handleMapTiles(exchange: HttpExchange) {
        val name = exchange.requestURI.path.removePrefix("/maps/").removeSuffix(".zip")
        val spec = data.optJSONObject("mapTiles")?.optJSONObject(name)
        if (exchange.requestMethod != "GET" || spec == null) {
            send(exchange, 404, JSONObject().put("error", "no such map: $name"))
            return
        }
        val centre = spec.getJSONArray("centre")
        val colors = spec.getJSONArray("colors").let { c -> (0 until c.length()).map { java.awt.Color.decode(c.getString(it)) } }
        val radius = spec.getInt("radius")
        val zip = java.io.ByteArrayOutputStream()
        java.util.zip.ZipOutputStream(zip).use { out ->
            val zooms = spec.getJSONArray("zooms")
            for (z in (0 until zooms.length()).map { zooms.getInt(it) }) {
                val n = 1 shl z
                val sin = Math.sin(Math.toRadians(centre.getDouble(0)))
                val cx = ((centre.getDouble(1) + 180) / 360 * n).toInt()
                val cy = ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * n).toInt()
                for (x in cx - radius..cx + radius) for (y in cy - radius..cy + radius) {
                    val image = java.awt.image.BufferedImage(256, 256, java.awt.image.BufferedImage.TYPE_INT_RGB)
                    image.createGraphics().apply {
                        color = colors[(x + y) and 1]
                        fillRect(0, 0, 256, 256)
                        color = color.darker()
                        drawRect(0, 0, 255, 255)
                        dispose()
                    }
                    out.putNextEntry(java.util.zip.ZipEntry("$name/$z/$x/$y.png"))
                    javax.imageio.ImageIO.write(image, "png", out)
                    out.closeEntry()
                }
            }
        }
        exchange.responseHeaders.set("Content-Type", "application/zip")
        exchange.sendResponseHeaders(200, zip.size().toLong())
        exchange.responseBody.use { zip.writeTo(it) }
    }

    /** The media files asked for: the app code that each request carried last ("" for none). */
    val mediaRequests = ConcurrentHashMap<String, String>()

    /**
     * `GET /media/{name}.png`: a picture of the data's "media" "images" entry of that name, its
     * "size" [width, height] in one "color"; `GET /media/{name}.html`: the page of its "pages" entry.
     */
    private fun handleMedia(exchange: HttpExchange) {
        val file = exchange.requestURI.path.removePrefix("/media/")
        mediaRequests[file] = exchange.requestHeaders.getFirst("X-App-Code").orEmpty()
        val media = data.optJSONObject("media") ?: JSONObject()
        val image = media.optJSONObject("images")?.optJSONObject(file.removeSuffix(".png"))
        val page = media.optJSONObject("pages")?.optString(file.removeSuffix(".html"), null)
        val (type, bytes) = when {
            exchange.requestMethod != "GET" -> null to null
            file.endsWith(".png") && image != null -> {
                val size = image.getJSONArray("size")
                val picture = java.awt.image.BufferedImage(size.getInt(0), size.getInt(1), java.awt.image.BufferedImage.TYPE_INT_RGB)
                picture.createGraphics().apply {
                    color = java.awt.Color.decode(image.getString("color"))
                    fillRect(0, 0, picture.width, picture.height)
                    dispose()
                }
                "image/png" to java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(picture, "png", it) }.toByteArray()
            }
            file.endsWith(".html") && page != null -> "text/html; charset=utf-8" to page.toByteArray()
            else -> null to null
        }
        if (bytes == null) {
            send(exchange, 404, JSONObject().put("error", "no such file: $file"))
            return
        }
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // Today (the Today service under CONFIG_sponsorship_service_base_url).

    /**
     * `GET /today/images`: the Today header picture URL of each part of the day in the data's "todayImages"
     * (part -> colour), `GET /today/images/{part}.png` that picture, a plain square in the part's colour;
     * false when the request is for another endpoint.
     */
    private fun handleToday(exchange: HttpExchange, segments: List<String>): Boolean {
        if (exchange.requestMethod != "GET" || segments.take(2) != listOf("today", "images") || segments.size > 3) return false
        val parts = data.optJSONObject("todayImages") ?: JSONObject()
        if (segments.size == 2) {
            val host = exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:8765"
            val images = JSONObject()
            parts.keys().forEach { images.put(it, "http://$host/today/images/$it.png") }
            send(exchange, 200, images)
            return true
        }
        val colour = parts.optString(segments[2].removeSuffix(".png")).takeIf { it.isNotEmpty() }
        if (colour == null) {
            send(exchange, 404, JSONObject().put("error", "no such picture"))
            return true
        }
        val image = java.awt.image.BufferedImage(360, 200, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color.decode(colour); fillRect(0, 0, 360, 200); dispose() }
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }
        exchange.responseHeaders.set("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, png.size().toLong())
        exchange.responseBody.use { png.writeTo(it) }
        return true
    }

    /**
     * `GET /sponsorships`: the sponsor banners of the event in `X-Event-Code` ("sponsorships": {eventCode:
     * {"banners": [...]}}; none for another event); false when the request is for another endpoint.
     */
    private fun handleSponsorships(exchange: HttpExchange, segments: List<String>): Boolean {
        if (exchange.requestMethod != "GET" || segments != listOf("sponsorships")) return false
        val eventCode = exchange.requestHeaders.getFirst("X-Event-Code").orEmpty()
        val sponsorships = data.optJSONObject("sponsorships")?.optJSONObject(eventCode)
        send(exchange, 200, sponsorships ?: JSONObject().put("banners", org.json.JSONArray()))
        return true
    }

    // Discover (the Discover screen service under CONFIG_discover_screen_service_base_url).

    /**
     * `GET /discover/screens?app_id&server_key&app_key`: the Discover screens of the event in
     * `X-Event-Code` ("discover": {"appKeys": {appId: appKey}, "screens": {eventCode: [screen]}}) for an app id
     * and key that the data lists, else 401 `{"message", "title", "code", "details"}`; false when the
     * request is for another endpoint.
     */
    private fun handleDiscover(exchange: HttpExchange, segments: List<String>): Boolean {
        if (exchange.requestMethod != "GET" || segments != listOf("discover", "screens")) return false
        val discover = data.optJSONObject("discover") ?: JSONObject()
        val query = query(exchange)
        val key = discover.optJSONObject("appKeys")?.optString(query["app_id"].orEmpty()).orEmpty()
        if (key.isEmpty() || key != query["app_key"]) {
            send(exchange, 401, JSONObject().put("message", "Unknown app id or key").put("title", "Discover")
                .put("code", 401).put("details", "app_id=${query["app_id"]}"))
            return true
        }
        val event = exchange.requestHeaders.getFirst("X-Event-Code").orEmpty()
        send(exchange, 200, JSONObject().put("screens", discover.optJSONObject("screens")?.optJSONArray(event) ?: JSONArray()))
        return true
    }

    companion object {
        const val DEFAULT_PORT = 8765

        private val PASSWORD = "eventserver".toCharArray()

        /**
         * The server's TLS context, made once per process at the first start: the build's key (see
         * build/prepare-android.sh) when the JVM trusts it from its start, else a key pair and
         * self-signed certificate for 127.0.0.1 made by the JDK's keytool. The certificate joins the
         * JDK's CAs in a trust store that this process then uses (javax.net.ssl.trustStore: read by
         * the JDK's default trust manager, from which the Conscrypt one that OkHttp picks under
         * Robolectric takes its CAs).
         */
        private val tls: SSLContext = run {
            val dir = File("target/eventserver").apply { mkdirs() }
            // the build's key, which the JVM's trust store (surefire's argLine) holds from its start
            val built = File(dir, "key.p12")
            if (built.exists() && System.getProperty("javax.net.ssl.trustStore") == File(dir, "trust.p12").absolutePath) {
                return@run SSLContext.getInstance("TLS").apply {
                    init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                        .apply { init(KeyStore.getInstance(built, PASSWORD), PASSWORD) }.keyManagers, null, null)
                }
            }
            val keyFile = File(dir, "key-${ProcessHandle.current().pid()}.p12").apply { delete(); deleteOnExit() }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "eventserver", "-keyalg", "EC",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keyFile.path, "-storepass", String(PASSWORD)).inheritIO().start().waitFor()
            check(made == 0) { "keytool failed ($made)" }
            val keys = KeyStore.getInstance(keyFile, PASSWORD)
            val trust = KeyStore.getInstance(File(System.getProperty("java.home"), "lib/security/cacerts"), "changeit".toCharArray())
            trust.setCertificateEntry("eventserver-127.0.0.1", keys.getCertificate("eventserver"))
            val trustFile = File(dir, "trust-${ProcessHandle.current().pid()}.p12").apply { deleteOnExit() }
            trustFile.outputStream().use { trust.store(it, PASSWORD) }
            System.setProperty("javax.net.ssl.trustStore", trustFile.path)
            System.setProperty("javax.net.ssl.trustStoreType", trust.type)
            System.setProperty("javax.net.ssl.trustStorePassword", String(PASSWORD))
            SSLContext.getInstance("TLS").apply {
                init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASSWORD) }.keyManagers, null, null)
            }
        }

        /** Starts a server on 127.0.0.1 with the data of the given file. */
        @JvmStatic
        fun start(port: Int = DEFAULT_PORT, dataFile: File = File("stubs/server/sample-event.json")) =
            EventServer(JSONObject(dataFile.readText()), port)
    }
}
