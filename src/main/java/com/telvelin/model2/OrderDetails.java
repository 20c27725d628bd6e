/*
 * Holds one order's id, total, delivery address, status, payment method, customer name and date as
 * strings with plain accessors. Only the set... methods write to the fields.
 */
package com.telvelin.model2;

public class OrderDetails {

    private String orderId;

    /**
     * The total is text. The class neither parses nor formats it, so currency symbols or
     * separators pass through as given.
     */
    private String orderTotal;

    private String deliveryAddress;


    private String orderStatus;

    private String paymentMethod;

    private String customerName;

    /**
     * The date is stored as given, in no fixed format.
     */
    private String orderDate;



    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void clearOrderStatus(String orderStatus) { }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
}
