package com.zalnetia.aiassistant.entitys;

/**
 * The customer's profile: nickname, avatar URL and bound phone (empty while unbound).
 */
public class CustInfoEntity {

    private String custName;
    private String headImg;
    private String phone;

    public String getCustName() {
        return custName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPhone() {
        return phone;
    }
}
