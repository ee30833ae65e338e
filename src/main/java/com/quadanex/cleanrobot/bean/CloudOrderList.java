/*
 * Holds orders in fields named after the keys of the JSON they are read from; nothing in this
 * class sets them, so an unfilled list returns null from getOrder_list.
 */
package com.quadanex.cleanrobot.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud-storage orders as the camera cloud lists them: {order_list:[Order]}. Order status 0 is
 * unpaid, 1 paid, 2 closed.
 */
public class CloudOrderList implements Serializable {
    private List<Order> order_list;

    public List<Order> getOrder_list() {
        return order_list;
    }

    public static class Order implements Serializable {
        private String order_id;
        private String name;
        private String detail;
        /**
         * Price and create time are kept as the strings received; no number or date parsing
         * happens here.
         */
        private String price;
        private int status;
        private int type;
        private String create_time;

        public String getOrder_id() {
            return order_id;
        }

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public String getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
