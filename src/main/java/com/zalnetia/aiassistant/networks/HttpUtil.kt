/*
 * Sends a chat request as a PUT with a JSON body and a cached token header, then reads the reply
 * body line by line as a stream. Each non-empty line goes through convert, which turns it into a
 * Message or null, and chat reports progress to the caller's CallBack: type 0 with the text so
 * far, 2 with a final summary, 421 when the server sends that status, and 1 when the stream ends.
 * Failures send a fixed apology as type 0 followed by type 1.
 */
package com.zalnetia.aiassistant.networks

import com.blankj.utilcode.util.GsonUtils
import com.zalnetia.aiassistant.entitys.Message
import com.zalnetia.aiassistant.entitys.StreamAiAnswer
import com.zalnetia.aiassistant.entitys.YyEnd
import com.zalnetia.aiassistant.utils.LogUtils
import com.zalnetia.aiassistant.utils.SPUtils
import java.io.BufferedReader
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.yameida.asrassistant.utils.OkHttpUtil

class HttpUtil {

    fun chat(jsonStr: String, callback: CallBack) {
        // Every Message built from this call carries the same id, since it is fixed here rather
        // than taken from jsonStr.
        val questionId = "1"
        val url = HttpClient.URL + "api/custMsg/send"
        // The token is read from the cached user data on each call and sent in the token header.
        val token = SPUtils.getCache("cache_user", "token")
        LogUtils.e("请求接口: $url")
        LogUtils.e("请求参数: $jsonStr")
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            jsonStr
        )
        val request = Request.Builder().url(url).method("PUT", body).addHeader(
            "token",
            token
        ).build()
        // enqueue runs the request off the calling thread, so every onCallBack below runs on
        // OkHttp's callback thread, not the thread that called chat.
        OkHttpUtil.getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                LogUtils.e("请求失败")
                // A failed request ends like a failed read, so the caller's finish path runs.
                callback.onCallBack("抱歉！无法回答您的问题！", "抱歉！无法回答您的问题！", 0)
                callback.onCallBack("抱歉！无法回答您的问题！", "", 1)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val inputStream = response.body()?.charStream()
                    if (inputStream != null) {
                        val bufferedReader = BufferedReader(inputStream)
                        var line = bufferedReader.readLine()
                        // index counts non-empty lines, including those convert drops, so only the
                        // very first non-empty line is seen by convert as index 0.
                        var index = 0
                        // fullResult holds every type-0 piece appended so far; the end callback
                        // passes it as the full answer.
                        var fullResult = StringBuilder()
                        while (line != null) {
                            LogUtils.e("结果：" + line)
                            if (line.isNotEmpty()) {
                                val message = convert(line, questionId, index++)
                                if (message != null) {
                                    // The summary message does not add to fullResult: its own
                                    // reply goes as the second argument with type 2.
                                    if (message.isLast) {
                                        callback.onCallBack(
                                            fullResult.toString(),
                                            message.content,
                                            2
                                        )
                                    } else {
                                        // On this status the message text goes out with 421 as the
                                        // type and reading stops; line is then still non-null, so
                                        // no type-1 end call follows.
                                        if (message.code != null && message.code == 421) {
                                            callback.onCallBack(message.content, message.content, message.code)
                                            break;
                                        }
                                        fullResult.append(message.content)
                                        callback.onCallBack(fullResult.toString(), message.content, 0)
                                    }
                                }
                            }
                            line = bufferedReader.readLine()
                        }
                        // Reached with a null line only when the reader ran out of lines, so a
                        // normal end reports the whole text with an empty append and type 1.
                        if (line == null) {
                            callback.onCallBack(fullResult.toString(), "", 1)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.onCallBack("抱歉！无法回答您的问题！", "抱歉！无法回答您的问题！", 0)
                    callback.onCallBack("抱歉！无法回答您的问题！", "", 1)
                    LogUtils.e("请求失败" + e.message)
                } finally {
                    // Closing the response in finally frees the connection whether reading ends,
                    // breaks or throws.
                    response.close()
                }
            }
        })
    }

    /**
     * Maps one raw line, expected as data: followed by JSON, to a Message, or to null when it
     * carries nothing to show. A line containing both usedServicesAmount and surplus is read as a
     * YyEnd summary, a status of 421 becomes an error message, and otherwise the delta contents of
     * all choices are joined; for example two unfinished choices with contents Hel and lo give
     * Hello.
     */
    fun convert(
        answer: String,
        questionId: String,
        index: Int
    ): Message? {
        var message = Message().apply {
            content = ""
            messageType = "normal"
            id = questionId
        }
        // The [DONE] marker only sets the type to stop; content stays empty and the message falls
        // through to get its index below.
        if ("data:[DONE]" == answer) { //结束
            message.type = "stop"
        } else {
            // replaceFirst drops the first data: it finds, which is the prefix for lines in the
            // expected form.
            val json = answer.replaceFirst("data:", "")
            if (json.contains("usedServicesAmount") && json.contains("surplus")) { //结束
                val amount = GsonUtils.fromJson(json, YyEnd::class.java)
                if (amount != null) {
                    message.isLast = true
                    message.content = amount.reply
                    message.usedServicesAmount = amount.usedServicesAmount
                    message.replyServicesAmount = amount.replyServicesAmount
                    message.surplus = amount.surplus
                    // The summary returns here, before the index is set at the end.
                    return message
                }
                return null
            } else {
                val streamAnswer = GsonUtils.fromJson<StreamAiAnswer>(json, StreamAiAnswer::class.java)
                if (streamAnswer != null) {

                    if (streamAnswer.status != null && streamAnswer.status == 421) {
                        message.content = streamAnswer.message
                        message.code = 421
                        return message
                    } else {
                        if (streamAnswer.choices != null && streamAnswer.choices!!.size != 0) {
                            val content = StringBuffer()
                            for (choice in streamAnswer.choices!!) {
                                // Choices whose finish_reason is stop are skipped, but any other
                                // choice with no delta content makes the whole line null.
                                if (!"stop".equals(choice.finish_reason)) {
                                    if (choice.delta.content != null) {
                                        content.append(choice.delta.content)
                                    } else {
                                        return null
                                    }
                                }
                            }
                            message.content = content.toString()
                            if (index == 0 && message.content == "\n\n") {
                                // 首条内容只有两个换行时丢弃
                                LogUtils.e("发现开头有两次换行,移除两次换行")
                                return null;
                            }
                        } else {
                            return null
                        }
                    }
                } else {
                    return null
                }
            }
        }
        message.index = index
        return message
    }

    /**
     * type tells the caller what result and append hold, following the codes chat sends.
     */
    interface CallBack {
        fun onCallBack(result: String, append: String, type: Int)
    }
}
