/*
 * Checks how HttpUtil.convert turns one streamed data: line into a Message. The contents of all
 * choices are joined, and a "\n\n" content gives null only when the third argument is 0. A choice
 * with neither content nor stop gives null, a stop choice gives empty content, and an empty
 * choices array gives null.
 */
package com.zalnetia.aiassistant.networks;

import com.zalnetia.aiassistant.AppTest;
import com.zalnetia.aiassistant.entitys.Message;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HttpUtilTest extends AppTest {

    /**
     * Wraps the given choice objects into a data: line in the shape the stream sends.
     */
    private static String chunk(String choices) {
        return "data:{\"choices\":[" + choices + "]}";
    }

    @Test
    public void streamChunksGiveTheirTextExceptAFirstBlankOrAnEmptyDelta() {
        HttpUtil http = new HttpUtil();
        Message text = http.convert(chunk("{\"delta\":{\"content\":\"你\"}},{\"delta\":{\"content\":\"好\"}}"), "1", 3);
        assertEquals("你好", text.content);
        // 只丢第一条的两个换行；没有内容的非 stop 项整行跳过；stop 项不加字
        assertNull(http.convert(chunk("{\"delta\":{\"content\":\"\\n\\n\"}}"), "1", 0));
        assertEquals("\n\n", http.convert(chunk("{\"delta\":{\"content\":\"\\n\\n\"}}"), "1", 1).content);
        assertNull(http.convert(chunk("{\"delta\":{\"role\":\"assistant\"}}"), "1", 0));
        assertEquals("", http.convert(chunk("{\"delta\":{},\"finish_reason\":\"stop\"}"), "1", 2).content);
        assertNull(http.convert("data:{\"choices\":[]}", "1", 2));
    }
}
