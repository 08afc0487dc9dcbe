package com.zalnetia.aiassistant.entitys;

/**
 * Reply of the text-to-picture request: the task id to poll getImg with.
 */
public class TaskIdEntity {

    private Long taskId;

    public Long getTaskId() {
        return taskId;
    }
}
