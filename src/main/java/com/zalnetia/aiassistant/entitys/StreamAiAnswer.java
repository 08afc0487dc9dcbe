/*
 * Models one streamed answer with public fields. Each entry in choices wraps a Delta carrying
 * content and role; created defaults to 0, while status stays null unless set.
 */
package com.zalnetia.aiassistant.entitys;

import java.util.List;

public class StreamAiAnswer {

    public String id;
    public String object;
    public String model;
    public String message;
    public List<Choices> choices;

    public int created;
    public Integer status;

    public static class Choices {
        public Delta delta;
        public int index;
        public String finish_reason;
    }

    public static class Delta {
        public String content;
        public String role;
    }
}
