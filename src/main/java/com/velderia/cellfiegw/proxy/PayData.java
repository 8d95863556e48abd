/*
 * Holds a static, mutable User-Agent string in the nested Info class.
 */
package com.velderia.cellfiegw.proxy;

public class PayData {

    public static class Info {

        /**
         * Sent as the User-Agent of every post to the gateway.
         */
        public static String appVer = "CellfieEntry/1.0";
    }
}
