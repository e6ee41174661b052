// Stand-in for Tencent MTA's com.tencent.stat.StatAccount: an account id and its type.
package com.tencent.stat;

public class StatAccount {
    private final String account;
    private final int accountType;

    public StatAccount(String account, int accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    public String getAccount() { return account; }
    public int getAccountType() { return accountType; }
}
