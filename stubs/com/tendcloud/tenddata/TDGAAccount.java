// Stand-in for TalkingData's game account (not served): each change logs under "TalkingData".
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS, REGISTERED
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		// Only logs; TalkingData's SDK reports the account to its servers.
		Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		Log.i(TalkingDataGA.TAG, accountId + " accountType " + type);
	}

	public void setLevel(int level) {
		Log.i(TalkingDataGA.TAG, accountId + " level " + level);
	}

	public void setGameServer(String gameServer) {
		Log.i(TalkingDataGA.TAG, accountId + " gameServer " + gameServer);
	}
}
