package com.zalnetia.aiassistant.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * X.509 public key (Base64); the server holds its private half.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDi4SPq373whm2KfvQkRCPkpqL2FQE/Yfbkfd22WPmL5mCXZ7rtBRFSjA55FNEDcoqFLfKtJMSMunY9QFtUzxsfrViFfDf+fJxKPz+vG0dDy2i0PIEPv5wGIK7ZGUWbrwbktvz9PG8mKfrDvzU+zUJcnS/OzoudfxcOag47G0zsQwIDAQAB";

    /**
     * RSA/ECB/PKCS1Padding of the UTF-8 text, as Base64 without line breaks; "" when it fails
     * (null text, or text over 117 bytes).
     */
    public static String encryptByPublicKey(String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("加密失败：" + e.getMessage());
            return "";
        }
    }
}
