// Replacement server for the app's PHP back end, which can't be had: a small working stand-in written
// from the app's callers. Every endpoint is `POST /index.php?c=<Controller>&a=<action>` with form
// fields (multipart for the portrait upload) and answers the `{errcode, errstr, data}` envelope.
// Users, tokens, captchas, portraits and sign-ups live in memory; the content comes from seed.json
// beside this file. Captchas are random, checked once, and printed to standard output (the SMS
// stand-in). Start it with `main` (README) or in-process with `YjjServer.start()`.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ApiError(val code: String, message: String) : Exception(message)

class YjjServer(val port: Int = DEFAULT_PORT, seedFile: File = File(SEED_PATH)) {
    companion object {
        const val DEFAULT_PORT = 18080
        const val SEED_PATH = "stubs/server/seed.json"
        const val PAGE_SIZE = 10
        private var running: YjjServer? = null

        /** One server a process, on the port that the app's baseUrl names. */
        @Synchronized
        fun start(): YjjServer = running ?: YjjServer().also { it.listen(); running = it }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = YjjServer(args.firstOrNull()?.toInt() ?: DEFAULT_PORT)
            server.listen()
            println("YJJ replacement server on http://127.0.0.1:${server.port}/")
        }
    }

    class User(var mobile: String, var password: String, val id: String) {
        var nickName = "用户" + mobile.takeLast(4)
        var portrait = ""
        var authUrl: String? = null
        var authMessage = ""
    }

    private val seed: JsonObject = JsonParser.parseString(seedFile.readText()).asJsonObject
    private val users = ConcurrentHashMap<String, User>()          // by mobile
    private val tokens = ConcurrentHashMap<String, User>()         // by token
    private val captchas = ConcurrentHashMap<String, String>()     // "purpose:mobile" -> code
    private val uploads = ConcurrentHashMap<String, ByteArray>()
    private val random = SecureRandom()
    private lateinit var http: HttpServer

    /** Sign-ups recorded by activeApply, each the form fields it was sent. */
    val applications: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(mutableListOf())
    val baseUrl get() = "http://127.0.0.1:$port/"

    init {
        seed.getAsJsonArray("users")?.forEach {
            val o = it.asJsonObject
            val user = User(o.str("mobile"), o.str("password"), o.str("user_id"))
            user.nickName = o.str("nick_name")
            o.get("auth_message")?.let { m -> user.authMessage = m.asString }
            users[user.mobile] = user
        }
    }

    fun listen() {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
    }

    fun stop() = http.stop(0)

    /** The last code sent to this mobile for this purpose (what the SMS would show). */
    fun sentCode(purpose: String, mobile: String): String? = captchas["$purpose:$mobile"]

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        try {
            when {
                path.startsWith("/uploads/") -> {
                    val bytes = uploads[path.removePrefix("/uploads/")] ?: return send(exchange, 404, "text/plain", "not found".toByteArray())
                    send(exchange, 200, "image/png", bytes)
                }
                path.startsWith("/h5/") ->
                    send(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>${path.removePrefix("/h5/")}</h3></body></html>".toByteArray())
                path == "/index.php" -> {
                    val query = parseForm(exchange.requestURI.rawQuery ?: "")
                    val body = exchange.requestBody.readBytes()
                    val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
                    val form = if (type.startsWith("multipart/")) parseMultipart(type, body) else parseForm(String(body, Charsets.UTF_8))
                    val out = JsonObject()
                    try {
                        val data = api("${query["c"]}/${query["a"]}", form)
                        out.addProperty("errcode", "0")
                        out.addProperty("errstr", "ok")
                        if (data != null) out.add("data", data)
                    } catch (e: ApiError) {
                        out.addProperty("errcode", e.code)
                        out.addProperty("errstr", e.message)
                    }
                    send(exchange, 200, "application/json; charset=utf-8", out.toString().toByteArray())
                }
                else -> send(exchange, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, 500, "text/plain", (e.message ?: "error").toByteArray())
        }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun api(route: String, f: Map<String, String>): JsonElement? = when (route) {
        // --- users
        "Captcha/sendUserRegisterCaptcha" -> {
            val mobile = f.need("mobile", "请输入手机号")
            if (users.containsKey(mobile)) throw ApiError("1002", "该手机号已注册")
            sendCode("register", mobile)
        }
        "User/userRegister" -> {
            val mobile = f.need("mobile", "请输入手机号")
            if (users.containsKey(mobile)) throw ApiError("1002", "该手机号已注册")
            checkCode("register", mobile, f["captcha"])
            val password = f.need("password", "请输入密码")
            val user = User(mobile, password, (users.size + 1000).toString())
            users[mobile] = user
            obj("token" to tokenOf(user))
        }
        "User/userLogin" -> {
            val user = users[f.need("mobile", "请输入手机号")] ?: throw ApiError("1003", "该手机号未注册")
            if (user.password != f["password"]) throw ApiError("1004", "密码错误")
            obj("token" to tokenOf(user), "user" to userJson(user))
        }
        "User/userInfo" -> userJson(login(f))
        "User/userSetNickname" -> {
            login(f).nickName = f.need("nickname", "请输入昵称"); null
        }
        "User/userPortraitUpload" -> {
            login(f)
            val bytes = (f["files"] ?: throw ApiError("1", "请选择图片")).toByteArray(Charsets.ISO_8859_1)
            val name = UUID.randomUUID().toString() + ".png"
            uploads[name] = bytes
            obj("src" to baseUrl + "uploads/" + name)
        }
        "User/userSetPortrait" -> {
            login(f).portrait = f.need("portrait", "请上传头像"); null
        }
        "Captcha/sendUserResetPwdCaptcha" -> {
            val mobile = f.need("mobile", "请输入手机号")
            if (!users.containsKey(mobile)) throw ApiError("1003", "该手机号未注册")
            sendCode("resetPwd", mobile)
        }
        "User/userResetPwd" -> {
            val mobile = f.need("mobile", "请输入手机号")
            val user = users[mobile] ?: throw ApiError("1003", "该手机号未注册")
            checkCode("resetPwd", mobile, f["captcha"])
            user.password = f.need("password", "请输入新密码"); null
        }
        "Captcha/sendUserOldMobileCaptcha" -> {
            val user = login(f)
            if (f["mobile"] != user.mobile) throw ApiError("1005", "手机号与当前账号不符")
            sendCode("oldMobile", user.mobile)
        }
        "User/userOldMobileCheck" -> {
            val user = login(f)
            if (f["mobile"] != user.mobile) throw ApiError("1005", "手机号与当前账号不符")
            checkCode("oldMobile", user.mobile, f["captcha"])
            captchas["verified:${user.id}"] = "1"; null
        }
        "Captcha/sendUserNewMobileCaptcha" -> {
            login(f)
            val mobile = f.need("mobile", "请输入新手机号")
            if (users.containsKey(mobile)) throw ApiError("1002", "该手机号已注册")
            sendCode("newMobile", mobile)
        }
        "User/userNewMobileCheck" -> {
            val user = login(f)
            if (captchas.remove("verified:${user.id}") == null) throw ApiError("1006", "请先验证原手机号")
            val mobile = f.need("mobile", "请输入新手机号")
            if (users.containsKey(mobile)) throw ApiError("1002", "该手机号已注册")
            checkCode("newMobile", mobile, f["captcha"])
            users.remove(user.mobile)
            user.mobile = mobile
            users[mobile] = user; null
        }
        "Auth/authRequestStatus" -> {
            val user = login(f)
            if (user.authMessage.isNotEmpty()) throw ApiError("2001", user.authMessage)
            obj("auth_url" to baseUrl + "h5/auth.html?user_id=" + user.id + "&from=app")
        }
        // --- home, articles
        "Home/navigateInfo" -> seed.getAsJsonArray("channels")
        "Home/homeBanner" -> seed.getAsJsonArray("banners")
        "Home/betterList" -> page(articles().filter { it.asJsonObject.has("ch_id") }, f)
        "Home/channelArticleList" -> page(articles().filter { it.asJsonObject.strOrNull("ch_id") == f["ch_id"] }, f)
        "Article/articleDetail" -> {
            val id = f.need("article_id", "文章不存在")
            val article = articles().firstOrNull { it.asJsonObject.str("article_id") == id }?.asJsonObject
                ?: throw ApiError("3001", "文章不存在")
            val mp = mp(article.strOrNull("mp_id"))
            article.deepCopy().also { if (mp != null) it.add("mp", mp) }
        }
        // --- library
        "Library/libraryBanner" -> seed.getAsJsonArray("library_banners")
        "Library/manageProcessTags" -> seed.getAsJsonArray("process_tags")
        "Library/eventCategoryTags" -> seed.getAsJsonArray("event_tags")
        "Library/libraryArticleList" -> {
            val process = f["process_id"] ?: "0"
            val tag = f["tag_id"] ?: "0"
            page(articles().filter {
                val a = it.asJsonObject
                a.has("process_id") &&
                    (process == "0" || inTree("process_tags", "process_id", process, a.str("process_id"))) &&
                    (tag == "0" || inTree("event_tags", "tag_id", tag, a.str("tag_id")))
            }, f)
        }
        // --- experts
        "Mp/mpTagTree" -> seed.getAsJsonArray("expert_tags")
        "Mp/tagMps" -> {
            val tag = f["tag_id"] ?: ""
            page(seed.getAsJsonArray("experts").filter { e ->
                tag.isEmpty() || e.asJsonObject.getAsJsonArray("user_tags").any { inTree("expert_tags", "tag_id", tag, it.asJsonObject.str("tag_id")) }
            }, f)
        }
        "Mp/mpInfo" -> seed.getAsJsonArray("experts").firstOrNull { it.asJsonObject.str("mp_id") == f["mp_id"] }
            ?: throw ApiError("3002", "专家不存在")
        // --- activities
        "Active/activeList" -> obj("list" to page(seed.getAsJsonArray("acts").map { listItem(it.asJsonObject, "form", "content", "images", "button") }, f))
        "Active/activeDetails" -> listItem(byId("acts", f["id"]), "form", "mp_info")
        "Active/getActiveApplyForm" -> obj("data" to byId("acts", f["id"]).getAsJsonArray("form"))
        "Captcha/sendActiveOrLiveApplyCaptcha" -> sendCode("apply", f.need("mobile", "请输入手机号"))
        "Active/activeApply" -> {
            val act = byId("acts", f["id"])
            if (act.getAsJsonObject("button").str("btn_code") != "1") throw ApiError("4001", "该活动不可报名")
            act.getAsJsonArray("form").forEach { item ->
                val field = item.asJsonObject.getAsJsonArray("data")[0].asJsonObject
                val key = field.str("key")
                val filled = if (key == "data[city]") !f["data[province]"].isNullOrBlank() && !f["data[city]"].isNullOrBlank() else !f[key].isNullOrBlank()
                if (field.str("is_must") == "1" && !filled) throw ApiError("4002", "请填写${field.str("name")}")
            }
            f["data[mobile]"]?.takeIf { it.isNotBlank() }?.let { checkCode("apply", it, f["data[code]"]) }
            applications.add(f.filterKeys { it == "id" || it.startsWith("data[") }); null
        }
        // --- lives
        "Live/liveList" -> obj("list" to page(seed.getAsJsonArray("lives").map { listItem(it.asJsonObject, "content", "images", "live_guest", "button", "play_url", "playParams", "adv_name", "adv_url") }, f))
        "Live/liveDetails" -> listItem(byId("lives", f["id"]), "play_url", "playParams", "adv_name", "adv_url", "mp_info")
        "Live/liveWatch" -> {
            val live = byId("lives", f["id"])
            if (live.getAsJsonObject("button").get("btn_code").asInt != 1) throw ApiError("5001", "直播未在进行中")
            listItem(live, "content", "images", "live_guest", "button", "playParams", "start_dtime", "end_dtime")
        }
        "Live/liveReplay" -> {
            val live = byId("lives", f["id"])
            if (live.getAsJsonObject("button").get("btn_code").asInt != 2) throw ApiError("5002", "暂无回放")
            listItem(live, "content", "images", "live_guest", "button", "play_url", "start_dtime", "end_dtime")
        }
        // --- courses
        "Course/courseList" -> obj("list" to page(seed.getAsJsonArray("courses").map { c ->
            val o = c.asJsonObject
            obj("id" to o.get("course_id"), "title" to o.get("title"), "thumb" to o.get("thumb"), "mp_info" to mp(o.str("mp_id")))
        }, f))
        "Course/courseDetails" -> listItem(courseById(f["id"]), "catalog")
        "Course/courseCatalog" -> obj("list" to JsonArray().also { list ->
            courseById(f["id"]).getAsJsonArray("catalog").forEach { section ->
                val s = section.asJsonObject
                list.add(obj("section_id" to s.get("section_id"), "title" to s.get("title"),
                    "child" to JsonArray().also { c -> s.getAsJsonArray("child").forEach { c.add(listItem(it.asJsonObject, "playParams")) } }))
            }
        })
        "Course/coursePlay", "Course/isBuyCourse" -> {
            val lesson = seed.getAsJsonArray("courses").flatMap { c -> c.asJsonObject.getAsJsonArray("catalog").flatMap { it.asJsonObject.getAsJsonArray("child") } }
                .firstOrNull { it.asJsonObject.str("hour_id") == f["id"] } ?: throw ApiError("6001", "课时不存在")
            obj("playParams" to lesson.asJsonObject.get("playParams"))
        }
        else -> throw ApiError("404", "unknown endpoint $route")
    }

    // --- helpers

    private fun login(f: Map<String, String>): User =
        f["token"]?.trim('"')?.let { tokens[it] } ?: throw ApiError("-100", "请先登录")

    private fun tokenOf(user: User): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user
        return obj("score" to "0", "token" to token)
    }

    private fun userJson(user: User) =
        obj("user_id" to user.id, "mobile" to user.mobile, "portrait" to user.portrait, "nick_name" to user.nickName)

    private fun sendCode(purpose: String, mobile: String): JsonElement? {
        if (!Regex("1\\d{10}").matches(mobile)) throw ApiError("1001", "手机号格式不正确")
        val code = (100000 + random.nextInt(900000)).toString()
        captchas["$purpose:$mobile"] = code
        println("[SMS to $mobile] ($purpose) 验证码：$code")
        return null
    }

    private fun checkCode(purpose: String, mobile: String, code: String?) {
        if (code.isNullOrBlank() || captchas["$purpose:$mobile"] != code) throw ApiError("1010", "验证码错误")
        captchas.remove("$purpose:$mobile")
    }

    private fun articles(): List<JsonElement> = seed.getAsJsonArray("articles").toList()

    private fun page(items: List<JsonElement>, f: Map<String, String>): JsonArray {
        val page = f["page"]?.toIntOrNull() ?: 1
        return JsonArray().also { out -> items.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { out.add(it) } }
    }

    /** Whether id is the wanted tag or one of its children in the named tag tree. */
    private fun inTree(tree: String, idKey: String, wanted: String, id: String): Boolean {
        if (wanted == id) return true
        val node = seed.getAsJsonArray(tree).firstOrNull { it.asJsonObject.str(idKey) == wanted } ?: return false
        return node.asJsonObject.getAsJsonArray("child").any { it.asJsonObject.str(idKey) == id }
    }

    private fun mp(id: String?): JsonObject? =
        seed.getAsJsonArray("mps").firstOrNull { it.asJsonObject.str("mp_id") == id }?.asJsonObject

    /** The seed entry itself (read only); listItem copies it and adds its mp_info. */
    private fun byId(list: String, id: String?): JsonObject =
        seed.getAsJsonArray(list).firstOrNull { it.asJsonObject.str("id") == id }?.asJsonObject
            ?: throw ApiError("3003", "内容不存在")

    private fun courseById(id: String?) =
        seed.getAsJsonArray("courses").firstOrNull { it.asJsonObject.str("course_id") == id }?.asJsonObject
            ?: throw ApiError("3003", "课程不存在")

    /** A copy of the seed entry without the named keys (the fields that belong to other answers). */
    private fun listItem(o: JsonObject, vararg drop: String): JsonObject {
        val copy = o.deepCopy()
        drop.forEach { copy.remove(it) }
        copy.strOrNull("mp_id")?.let { id -> if (!copy.has("mp_info") && "mp_info" !in drop) mp(id)?.let { copy.add("mp_info", it) } }
        return copy
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().also { o ->
        pairs.forEach { (k, v) ->
            when (v) {
                null -> {}
                is JsonElement -> o.add(k, v)
                else -> o.addProperty(k, v.toString())
            }
        }
    }

    private fun JsonObject.str(key: String) = get(key).asString
    private fun JsonObject.strOrNull(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString
    private fun Map<String, String>.need(key: String, message: String) =
        this[key]?.takeIf { it.isNotBlank() } ?: throw ApiError("1000", message)

    private fun parseForm(text: String): Map<String, String> = text.split("&").filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        val k = if (i < 0) it else it.substring(0, i)
        val v = if (i < 0) "" else it.substring(i + 1)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    /** Multipart fields by name; a file's bytes are kept as an ISO-8859-1 string. */
    private fun parseMultipart(type: String, body: ByteArray): Map<String, String> {
        val boundary = "--" + type.substringAfter("boundary=").trim('"')
        val text = String(body, Charsets.ISO_8859_1)
        return text.split(boundary).mapNotNull { part ->
            val head = part.indexOf("\r\n\r\n")
            if (head < 0) return@mapNotNull null
            val name = Regex("name=\"([^\"]*)\"").find(part.substring(0, head))?.groupValues?.get(1) ?: return@mapNotNull null
            val content = part.substring(head + 4).removeSuffix("\r\n")
            val value = if (part.substring(0, head).contains("filename=")) content
            else String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            name to value
        }.toMap()
    }
}
