package com.zalnetia.aiassistant.db;

/**
 * A stored chat message or writing result. chatType groups the rows of one chat or writing tool;
 * id is the row id, filled in after the insert.
 */
public class ClickEntity {
    private Long id;
    /**
     * "user", "assistant" or "system".
     */
    private String role;
    private long time;
    private String content;
    private String sysRole;
    private String chatType;
    /**
     * The input that produced a writing result.
     */
    private String inputContent;

    public ClickEntity(String role, long time, String content, String sysRole, String chatType) {
        this(role, time, content, null, sysRole, chatType, null);
    }

    /**
     * id 0 (or null) means not stored yet.
     */
    public ClickEntity(String role, long time, String content, Long id, String sysRole, String chatType, String inputContent) {
        this.role = role;
        this.time = time;
        this.content = content;
        this.id = id;
        this.sysRole = sysRole;
        this.chatType = chatType;
        this.inputContent = inputContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSysRole() {
        return sysRole;
    }

    public String getChatType() {
        return chatType;
    }

    public String getInputContent() {
        return inputContent;
    }
}
