package com.telvelin.model2;

/** A bank in the money-transfer screen's list of banks, with its IMPS state and whether it is down. */
public class BankItem {
    private String id;
    private String bank;
    private String imps;
    private String status;
    private String isDown;
    private String logo;

    public void setId(String id) {
        this.id = id;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
