package com.zalnetia.aiassistant.common;

/**
 * A row of the version table. Row 1001 is the app update: version holds the newest version code
 * as text, updateContent what changed.
 */
public class VersionInfoEntity {

    private Long id;
    private String version;
    private String updateContent;

    public Long getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
