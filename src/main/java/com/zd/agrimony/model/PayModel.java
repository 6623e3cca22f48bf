/*
 * Holds four strings with a getter and setter each, read back exactly as set.
 */
package com.zd.agrimony.model;

/**
 * One payment of a request (Request/<uid>/<healerId>/Payment/<key>) as the payment tables show it.
 */
public class PayModel {

    private String orderId;
    /**
     * paidAmount and time are text, so summing amounts or sorting by time needs parsing where the
     * list is built.
     */
    private String paidAmount;
    private String status;
    private String time;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
