/*
 * Mutable bean of package-private string fields covering several record shapes: an order summary,
 * an ordered item with customer details, a bank branch, a money-transfer bank, and a network
 * member. Each of the three field-filling constructors sets one subset and leaves the rest null;
 * the no-argument constructor leaves everything null for the setters to fill. Accessors read or
 * write one field with no checks, while setStatusStub, setTotalStub and setItemNameStub have empty
 * bodies.
 */
package com.telvelin.model;

/**
 * Data model representing an order record.
 */
public class OrderRecord {

    /**
     * All fields are package-private, so classes in com.telvelin.model can read and write them
     * without the accessors.
     */
    String orderId;
    String status;
    String total;
    String date;

    String itemId;
    String itemName;
    String itemPrice;
    String itemSize;
    String itemColor;

    String itemCode;
    String customerName;
    String customerEmail;
    String deliveryAddress;

    String customerPhone;

    public OrderRecord() {}

    /**
     * The order-summary constructor fills orderId, status, total and date only.
     */
    public OrderRecord(String orderId, String status, String total, String date) {
        this.orderId = orderId;
        this.status = status;
        this.total = total;
        this.date = date;
    }

    /**
     * The item constructor takes its arguments in the order id, name, price, size, colour; the
     * customer and order fields stay null.
     */
    public OrderRecord(String itemId, String itemName, String itemPrice, String itemSize, String itemColor) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.itemSize = itemSize;
        this.itemColor = itemColor;
    }

    /**
     * Argument order differs from the five-argument constructor: price comes first and id second.
     * For example, new OrderRecord("499", "17", ...) stores itemPrice "499" and itemId "17", while
     * itemColor and the order-summary fields stay null.
     */
    public OrderRecord(String itemPrice, String itemId, String itemCode, String customerName, String customerEmail,
                       String itemName, String customerPhone, String itemSize) {
        this.itemPrice = itemPrice;
        this.itemId = itemId;
        this.itemCode = itemCode;
        this.customerName = customerName;
        this.customerEmail = customerEmail;
        this.itemName = itemName;
        this.customerPhone = customerPhone;
        this.itemSize = itemSize;
    }

    public String getItemColor() { return itemColor; }
    public void setItemColor(String newColor) { this.itemColor = newColor; }

    public String getCustomerName() { return customerName; }
    public void setCustomerName(String custName) { this.customerName = custName; }

    public String getTotal() { return total; }
    public void setTotal(String newTotal) { this.total = newTotal; }

    /**
     * customerPhone has no setter; only the eight-argument constructor or direct package access
     * fills it.
     */
    public String getCustomerPhone() { return customerPhone; }

    public void setItemId(String newItemId) { this.itemId = newItemId; }
    public String getItemId() { return itemId; }

    public void setCustomerEmail(String custEmail) { this.customerEmail = custEmail; }
    public String getCustomerEmail() { return customerEmail; }

    public void setItemName(String name) { this.itemName = name; }
    public String getItemName() { return itemName; }
    public void setItemNameStub(String stubName) { }

    public String getItemPrice() { return itemPrice; }
    public void setItemPrice(String price) { this.itemPrice = price; }

    public String getDeliveryAddress() { return deliveryAddress; }
    public void setDeliveryAddress(String address) { this.deliveryAddress = address; }

    public String getItemCode() { return itemCode; }
    public void setItemCode(String code) { this.itemCode = code; }

    public String getItemSize() { return itemSize; }
    public void setItemSize(String size) { this.itemSize = size; }

    public String getOrderId() { return orderId; }
    public void setOrderId(String id) { this.orderId = id; }

    public String getDate() { return date; }
    public void setDate(String orderDate) { this.date = orderDate; }

    public String getStatus() { return status; }
    /**
     * Empty bodies: status and total change only through setStatus and setTotal.
     */
    public void setStatusStub(String stubStatus) { }
    public void setTotalStub(String stubTotal) { }

    public void setStatus(String newStatus) { this.status = newStatus; }

    /** A bank branch: its id, name, address, bank and whether the bank is down. */
    String branchId;
    String branchName;
    String address;
    String bankName;
    /**
     * The down flag is stored as a string, so readers compare text rather than test a boolean.
     */
    String isDown;

    public String getBranchId() { return branchId; }
    public void setBranchId(String branchId) { this.branchId = branchId; }

    public String getBranchName() { return branchName; }
    public void setBranchName(String branchName) { this.branchName = branchName; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }

    public String getIsDown() { return isDown; }
    public void setIsDown(String isDown) { this.isDown = isDown; }

    /** A bank of the money-transfer list: its id, short name, IFSC code and AEPS/IMPS flags. */
    String id;
    String shortName;
    String ifscCode;
    /**
     * The AEPS and IMPS flags are also strings, compared as text.
     */
    String aepsEnabled;
    String impsEnabled;

    /**
     * getId returns the bank id from this group, not orderId, itemId or branchId.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }

    public String getIfscCode() { return ifscCode; }
    public void setIfscCode(String ifscCode) { this.ifscCode = ifscCode; }

    public String getAepsEnabled() { return aepsEnabled; }
    public void setAepsEnabled(String aepsEnabled) { this.aepsEnabled = aepsEnabled; }

    public String getImpsEnabled() { return impsEnabled; }
    public void setImpsEnabled(String impsEnabled) { this.impsEnabled = impsEnabled; }

    /** A member of the caller's network: its id, parent, name, states, balance and outstanding. */
    String userId;
    String parent;
    String name;
    String eStatus;
    String balance;
    String outstanding;
    /**
     * displayName has only a setter; nothing in this class reads it.
     */
    String displayName;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getParent() { return parent; }
    public void setParent(String parent) { this.parent = parent; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getEStatus() { return eStatus; }
    public void setEStatus(String eStatus) { this.eStatus = eStatus; }

    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }

    public String getOutstanding() { return outstanding; }
    public void setOutstanding(String outstanding) { this.outstanding = outstanding; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }
}
