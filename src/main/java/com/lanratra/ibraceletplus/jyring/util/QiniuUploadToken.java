/*
 * Builds the same accessKey:sign:encodedPolicy upload token using Android's Base64 and a JSON
 * policy written by hand. Unlike QiniuTokenGenerator, a failure surfaces as a RuntimeException
 * instead of null.
 */
package com.lanratra.ibraceletplus.jyring.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QiniuUploadToken {


    private static String encodeUrlSafeBase64(byte[] bytes) {
        // URL_SAFE swaps + and / for - and _, NO_PADDING drops trailing = signs, and NO_WRAP
        // avoids the line breaks the default flags insert.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * 生成七牛上传Token（适用于 uploadManager.put(...)）
     *
     * @param accessKey  七牛的 AccessKey
     * @param secretKey  七牛的 SecretKey
     * @param bucket     存储空间名称
     * @return uploadToken
     */
    public static String createUploadToken(String accessKey, String secretKey, String bucket, long expireSeconds) {
        try {
            long deadline = System.currentTimeMillis() / 1000 + expireSeconds; // 当前时间 + 过期时间
            // The bucket is inserted into the JSON without escaping, so it must not contain quotes
            // or backslashes. The deadline is Unix seconds.
            String putPolicy = "{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}";

            String encodedPolicy = encodeUrlSafeBase64(putPolicy.getBytes(StandardCharsets.UTF_8));
            Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1");
            hmacSHA1.init(secretKeySpec);
            byte[] sign = hmacSHA1.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8));
            String encodedSign = encodeUrlSafeBase64(sign);

            return accessKey + ":" + encodedSign + ":" + encodedPolicy;
        } catch (Exception e) {
            throw new RuntimeException("生成 uploadToken 失败", e);
        }
    }

    // 默认有效期为1小时
    public static String createUploadToken(String accessKey, String secretKey, String bucket) {
        // 3600 seconds gives the one-hour default.
        return createUploadToken(accessKey, secretKey, bucket, 3600);
    }
}
