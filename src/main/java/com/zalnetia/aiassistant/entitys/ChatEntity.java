/*
 * Holds one chat preset or application entry, with an optional list of child entries for nesting.
 * Only list can change after construction; the other fields come from the five-argument
 * constructor, and the no-argument constructor leaves every field null.
 */
package com.zalnetia.aiassistant.entitys;

import java.util.List;

/**
 * A chat preset or an application entry. Top-level entries have parentId 0 and hold their
 * children in list; sysRole is the system prompt, input the sample question.
 */
public class ChatEntity {

    private Long id;
    private Long parentId;
    private String name;
    private String sysRole;
    private String input;
    private String chatType;
    /**
     * Children of this entry; null unless set, so callers check it before iterating.
     */
    private List<ChatEntity> list;
    private String inputOne;
    private String inputTwo;
    private String inputThree;
    private String hint;
    private String img;

    public ChatEntity() {
    }

    /**
     * Sets only these five fields; parentId, list, the three input texts, hint and img stay null.
     */
    public ChatEntity(Long id, String name, String sysRole, String input, String chatType) {
        this.id = id;
        this.name = name;
        this.sysRole = sysRole;
        this.input = input;
        this.chatType = chatType;
    }

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getSysRole() {
        return sysRole;
    }

    public String getInput() {
        return input;
    }

    public String getChatType() {
        return chatType;
    }

    public List<ChatEntity> getList() {
        return list;
    }

    public void setList(List<ChatEntity> list) {
        this.list = list;
    }

    public String getInputOne() {
        return inputOne;
    }

    public String getInputTwo() {
        return inputTwo;
    }

    public String getInputThree() {
        return inputThree;
    }

    public String getHint() {
        return hint;
    }

    public String getImg() {
        return img;
    }
}
