/*
 * Wraps one payment record as plain data: Payback holds a single nested Pay, whose seven string
 * fields are read through getters, and both classes print their contents through toString. No
 * field is validated or converted.
 */
package com.quadanex.cleanrobot.video.bean;

/**
 * The camera cloud's answer to a WeChat payment request: the fields the WeChat pay call needs, held
 * under payback.
 */
public class Payback {
    private Pay payback;

    public Pay getPayback() {
        return payback;
    }

    public void setPayback(Pay payback) {
        this.payback = payback;
    }

    /**
     * Pay offers getters only, and nothing in these classes assigns its fields.
     */
    public static class Pay {
        private String appid;
        private String noncestr;
        private String prepayid;
        private String sign;
        /**
         * The timestamp is kept as a String and is never parsed here.
         */
        private String timestamp;
        private String partnerid;
        private String ex_package;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getEx_package() {
            return ex_package;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public String toString() {
            // Six of the seven fields are printed, and sign is left out of this text.
            return "Pay{appid='" + appid + "', partnerid='" + partnerid + "', prepayid='" + prepayid
                    + "', ex_package='" + ex_package + "', noncestr='" + noncestr + "', timestamp='"
                    + timestamp + "'}";
        }
    }

    @Override
    public String toString() {
        // String concatenation calls Pay's toString, or prints null when payback is unset.
        return "Payback{payback=" + payback + "}";
    }
}
