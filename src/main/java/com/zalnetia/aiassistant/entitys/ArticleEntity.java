package com.zalnetia.aiassistant.entitys;

/**
 * A FAQ row: the list gives id and simpleContent (the question), the detail gives content (the
 * answer) for a listId.
 */
public class ArticleEntity {

    private long id;
    private String simpleContent;
    private String content;

    public long getId() {
        return id;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public String getContent() {
        return content;
    }
}
