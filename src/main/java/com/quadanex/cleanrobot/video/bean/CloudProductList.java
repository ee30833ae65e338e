/*
 * Holds a list of product entries, each carrying an identifier, name, detail text, currency,
 * price, save_day count, valid_month count and a no-pay flag. The outer toString prints the list,
 * and the list prints each entry through the entry's own toString. Both classes implement
 * Serializable. ProductInfo is a non-static inner class, so each entry keeps a hidden reference to
 * an enclosing CloudProductList, and serializing an entry also serializes that enclosing object.
 */
package com.quadanex.cleanrobot.video.bean;

import java.io.Serializable;
import java.util.List;

public class CloudProductList implements Serializable {

    private List<ProductInfo> product_list;

    public List<ProductInfo> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ProductInfo> product_list) {
        this.product_list = product_list;
    }

    @Override
    public String toString() {
        return "CloudProductList{" +
                "product_list=" + product_list +
                '}';
    }

    /**
     * Being an inner class, a ProductInfo can only be created through an enclosing instance, as in
     * list.new ProductInfo(), which ties each entry to one CloudProductList.
     */
    public class ProductInfo implements Serializable {
        private int product_id;
        private String detail;
        private int currency;
        private int save_day;
        private String name;
        private int valid_month;
        private float price;
        /**
         * Read through isNoPay() and written through setNoPay(), the usual naming pattern for a
         * boolean property.
         */
        private boolean isNoPay;

        public int getCurrency() {
            return currency;
        }

        public String getDetail() {
            return detail;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public boolean isNoPay() {
            return isNoPay;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getSave_day() {
            return save_day;
        }

        public int getValid_month() {
            return valid_month;
        }


        public void setCurrency(int currency) {
            this.currency = currency;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNoPay(boolean noPay) {
            isNoPay = noPay;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setSave_day(int save_day) {
            this.save_day = save_day;
        }

        public void setValid_month(int valid_month) {
            this.valid_month = valid_month;
        }


        @Override
        public String toString() {
            // Leaves out the class name, so inside the outer list's output each entry appears as a
            // bare brace-delimited item.
            return "{" +
                    "product_id=" + product_id +
                    ", detail='" + detail + '\'' +
                    ", currency=" + currency +
                    ", save_day=" + save_day +
                    ", name='" + name + '\'' +
                    ", valid_month=" + valid_month +
                    ", price=" + price +
                    '}';
        }
    }

}
