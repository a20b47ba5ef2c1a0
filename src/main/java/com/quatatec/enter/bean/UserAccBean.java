/*
 * Account balance: integer coin counts plus a double amount.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;

public class UserAccBean implements Serializable {
    public int totalGold;
    public int currentGold;
    public int gold;
    public double amount;
}
