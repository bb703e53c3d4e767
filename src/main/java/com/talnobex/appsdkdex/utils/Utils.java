/*
 * Holds helpers for comparing dotted version strings, reading a version file stored in the dex
 * directory, and producing an MD5 hex digest of text.
 */
package com.talnobex.appsdkdex.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    public static int compareVersions(String str1, String str2) {
        /**
         * 比较两个版本号的大小
         * str1>str2 return -1
         * str1==str2 return 0
         * str1<str2 return 1
         * 任一版本号格式不合法 return -2
         */
        try {
            //去除空格
            str1 = str1.trim();
            str2 = str2.trim();

            // 判断版本号格式是否合法，版本号是以数字开头并且全部由数字和"."组成的字符串
            if (str1.matches("[0-9]+(\\.[0-9]+)*") && str2.matches("[0-9]+(\\.[0-9]+)*")) {
                // The regex check above guarantees that each part is a non-empty run of digits. A
                // part too large for an int still throws, and compareVersions then returns -2.
                String[] arr1 = str1.split("\\.");
                String[] arr2 = str2.split("\\.");
                int i = 0;
                int arr1Length = arr1.length;
                int arr2Length = arr2.length;
                // 取最小长度值
                int minLength = arr1Length > arr2Length ? arr2Length : arr1Length;

                // Parts are compared from left to right. For example, with "1.10" and "1.9", part
                // 1 compares 10 against 9 and the method returns -1, meaning the first version is
                // greater.
                while (i < arr1Length || i < arr2Length) {
                    if (i < minLength) {

                        int num1 = Integer.parseInt(arr1[i]);
                        int num2 = Integer.parseInt(arr2[i]);

                        if (num1 > num2) {
                            return -1;
                        } else if (num1 < num2) {
                            return 1;
                        }
                    } else {
                        // Extra trailing parts count only if they are non-zero. With "1.2.0" and
                        // "1.2", part 2 is 0, so the method returns 0. With "1.2.1" and "1.2", it
                        // returns -1.
                        if (arr1Length > arr2Length) {
                            // 如果arr1[]长度大于arr2[]并且前面数值都相等，最后判断长出的这段是否全为0
                            for (int j = i; j < arr1Length; j++) {
                                if (Integer.parseInt(arr1[j]) > 0) {
                                    return -1;
                                }
                            }
                        } else if (arr1Length < arr2Length) {
                            for (int j = i; j < arr2Length; j++) {
                                if (Integer.parseInt(arr2[j]) > 0) {
                                    return 1;
                                }
                            }
                        }
                        return 0;
                    }
                    i++;
                }
                return 0;
            } else {
                return -2;
            }
        }catch (Exception e){

        }
        // Reached when an exception is caught, such as a null argument that fails at trim.
        return -2;
    }


    /**
     * Creates the dex directory and an empty configEdition.txt if they are missing, then returns
     * the file's text. The result is "" for a new, empty file or when setup throws. It is null if
     * reading fails.
     */
    public static String getDexApkVersion(Context context) {
        String version ="";
        try {
            String wmallocationPath = FileUtils.getDexDir(context);
            Log.d("WmDexLoader","--4.4.11");
            File rootDir = new File(wmallocationPath);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File configFile = new File(wmallocationPath + File.separator + "configEdition.txt");
            if (!configFile.exists()) {
                configFile.createNewFile();
            }

            version = WmAppEnvironment.readFromExternalFile(wmallocationPath + File.separator + "configEdition.txt");
        } catch (Throwable thr) {
        }
        return version;
    }
    //md5摘要，返回小写十六进制
    public static String md5Hex(String text) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] textBytes = null;
        try {
            textBytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        // The capacity is only an initial size hint; the digest always adds 32 hex characters.
        StringBuilder sb = new StringBuilder(textBytes.length * 2);
        String temp;
        for (byte textByte : digest.digest(textBytes)) {
            // Masking with 0xFF avoids sign extension. Byte -1 becomes "ff" rather than
            // "ffffffff", and a single digit such as "a" gets a leading "0".
            temp = Integer.toHexString(0xFF & textByte);
            if (temp.length() == 1) {
                sb.append("0");
            }
            sb.append(temp);
        }
        return sb.toString();
    }
}
