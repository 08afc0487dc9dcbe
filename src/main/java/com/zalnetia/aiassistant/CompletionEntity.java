package com.zalnetia.aiassistant;

/**
 * Reply of the completions calls; its MessageBean is one message of a chat request.
 */
public class CompletionEntity {

    /**
     * role is "system", "user" or "assistant". Gson writes it as {"role":..,"content":..}.
     */
    public static class MessageBean {
        private String role;
        private String content;

        public MessageBean(String role, String content) {
            this.role = role;
            this.content = content;
        }
    }
}
