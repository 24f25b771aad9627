// Stand-in for TalkingData game analytics' account: records what the game tells it in the Android log.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS, TYPE1
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.d("TDGAAccount", "setAccount " + accountId);
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
		Log.d("TDGAAccount", "setAccountType " + type);
	}

	public void setLevel(int level) {
		Log.d("TDGAAccount", "setLevel " + level);
	}
}
