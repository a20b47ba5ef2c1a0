/*
 * Withdrawal request: user and app identity, payout account details, integer amount, coin totals
 * and profile fields.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;

public class UserWithdrawBean implements Serializable {
    public String userId;
    /**
     * An int here, while other beans carry appName as a String.
     */
    public int appName;
    public String alipayAccount;  //支付宝账户
    public String alipayRealName; //支付宝真实姓名
    public int withdrawAmount;    //提现金额
    public String openId;         //微信openid
    public int totalPayGold;      //总金币
    public int currentGold;
    public String phone;
    public String nickname;       //用户昵称
    public String userAvatar; //用户头像
}
