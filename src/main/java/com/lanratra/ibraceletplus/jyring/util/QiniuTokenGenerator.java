/*
 * Builds Qiniu upload tokens on the client. A JSON put policy is URL-safe Base64 encoded, signed
 * with HMAC-SHA1 under the secret key, and joined as accessKey:sign:encodedPolicy. QuickGenerator
 * wraps this to give a one-hour token with no key. Any exception is printed and gives null.
 */
package com.lanratra.ibraceletplus.jyring.util;

import com.qiniu.android.utils.UrlSafeBase64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class QiniuTokenGenerator {
    private String accessKey;
    private String secretKey;
    private String bucket;

    public QiniuTokenGenerator(String accessKey, String secretKey, String bucket) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.bucket = bucket;
    }

    /**
     * 生成Qiniu上传token
     * @param key 上传文件的key，可为null
     * @param expireSeconds token过期时间（秒）
     * @param returnBody 自定义返回的body格式，可为null
     * @return 生成的token字符串
     */
    public String generateUploadToken(String key, long expireSeconds, String returnBody) {
        try {
            // 构造上传策略
            JSONObject policy = new JSONObject();
            // With a non-empty key the scope becomes bucket:key; with a null or empty key it is
            // the bucket name alone.
            policy.put("scope", bucket + (key != null && !key.isEmpty() ? ":" + key : ""));
            // The deadline is absolute Unix time in seconds; for example, now = 1,700,000,000 with
            // expireSeconds 3600 gives 1,700,003,600.
            policy.put("deadline", System.currentTimeMillis() / 1000 + expireSeconds);
            if (returnBody != null && !returnBody.isEmpty()) {
                policy.put("returnBody", returnBody);
            }

            // 编码策略
            String encodedPolicy = UrlSafeBase64.encodeToString(policy.toString().getBytes("UTF-8"));
            
            // 生成签名
            String sign = sign(encodedPolicy);
            
            // 返回完整token（格式：accessKey:sign:encodedPolicy）
            return accessKey + ":" + sign + ":" + encodedPolicy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // HMAC-SHA1签名
    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The HMAC key is the UTF-8 bytes of the secret key, and the signed message is the
            // encoded policy text, not the raw JSON.
            SecretKeySpec secretKey = new SecretKeySpec(this.secretKey.getBytes("UTF-8"), "HmacSHA1");
            mac.init(secretKey);
            byte[] digest = mac.doFinal(encodedPolicy.getBytes("UTF-8"));
            return UrlSafeBase64.encodeToString(digest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 快速生成上传token的便捷方法
     */
    public static class QuickGenerator {
        public static String simpleToken(String accessKey, String secretKey, String bucket) {
            QiniuTokenGenerator generator = new QiniuTokenGenerator(accessKey, secretKey, bucket);
            // No key, 3600 seconds of validity, and no custom return body.
            return generator.generateUploadToken(null, 60 * 60, null);
        }

        /**
         * The same one-hour token, but the policy also carries returnBody when it is non-empty.
         */
        public static String tokenWithReturnBody(String accessKey, String secretKey, String bucket, String returnBody) {
            QiniuTokenGenerator generator = new QiniuTokenGenerator(accessKey, secretKey, bucket);
            return generator.generateUploadToken(null, 60 * 60, returnBody);
        }
    }
}
