/*
 * Describes one role entry with three string fields and plain accessors; UserInfoEntity keeps a
 * list of these. validDate is stored as text, so any expiry check needs the caller to parse it.
 */
package com.zalnetia.aiassistant.entitys;

public class RoleInfosEntity {

    private String custRoleCode;
    private String custRoleName;
    private String validDate;

    public String getCustRoleCode() {
        return custRoleCode;
    }

    public void setCustRoleCode(String custRoleCode) {
        this.custRoleCode = custRoleCode;
    }

    public String getCustRoleName() {
        return custRoleName;
    }

    public void setCustRoleName(String custRoleName) {
        this.custRoleName = custRoleName;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
