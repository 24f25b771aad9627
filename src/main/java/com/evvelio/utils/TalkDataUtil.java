package com.evvelio.utils;

import com.jalvedex.analytics.AnalyticsManager;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class TalkDataUtil {

	/**
	 * 设置账户信息
	 */
	public static void setAccount(String uid, String fbId, int level) {
		// A null or empty fbId marks the account anonymous; any other value marks it TYPE1.
		TDGAAccount account = TDGAAccount.setAccount(uid);
        if (null == fbId || fbId.equals("")) {
        	account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        } else {
        	account.setAccountType(TDGAAccount.AccountType.TYPE1);
        }
        account.setLevel(level);
        int levelc[] = {level};
        // The level is also sent as a one-element "levelup" event.
        AnalyticsManager.reportEvent("levelup", levelc);// UP事件
	}

	/**
	 * 玩家赢取钱币
	 * 
	 * @param winNum
	 *            赢取数额
	 * @param reason
	 *            赢取原因
	 */
	public static void winCoin(int winNum, String reason) {
		TDGAVirtualCurrency.onReward(winNum, reason);
	}

	/**
	 * 玩家消费钱币
	 * 
	 * @param consumeNo
	 *            商品编号
	 * @param consumeNum
	 *            消费数额
	 */
	public static void consumeCoin(String consumeNo, int consumeNum) {
		// One item per call, with consumeNum as its virtual-currency price. The item id is
		// consumeNo prefixed with "themeId_".
		TDGAItem.onPurchase("themeId_"+consumeNo, 1, consumeNum);
	}

	/**
	 * 记录玩家开始游戏
	 * 
	 * @param themeId
	 *            主题id
	 */
	public static void onBegin(int themeId) {
		// The mission id must match the one built in onQuit, "theme_" plus the id.
		TDGAMission.onBegin("theme_"+themeId);
	}

	/**
	 * 记录玩家中途退出
	 * 
	 * @param themeId
	 *            主题id
	 */
	public static void onQuit(int themeId) {
		  // A quit is recorded as a failure of the mission started in onBegin, with cause "quit".
		  TDGAMission.onFailed("theme_"+themeId, "quit");
	}

	/**
	 * 自定义事件
	 * 
	 * @param eventId
	 *            事件Id
	 * @param level
	 *            等级
	 * @param themeId
	 *            主题ID
	 * @param coin
	 *            金币数
	 * @param eventName
	 *            事件名字
	 */
	public static void recordCostomEvent(String eventId, String level, String themeId, String coin, String eventName) {
		// All values are sent as strings.
		Map<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("level", level);
		eventData.put("themeId", themeId);
		eventData.put("coin", coin);
		eventData.put("eventName", eventName);
		TalkingDataGA.onEvent(eventId, eventData);
	}
}
