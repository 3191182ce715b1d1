/*
 * Lists the AdMob interstitial cache strategies. Each constant carries an integer fetched from
 * native code while the enum initializes, so the native library has to be loaded before the enum
 * is first used. valueOf(int) maps such an integer back to its constant through a table it builds
 * on its first call, and returns ASYNC_WITH_CONFIG for any unknown value.
 */
package com.solvobex.ads.admob;

import java.util.HashMap;
import java.util.Map;

public enum ADMOB_CACHE_STRATEGY {
	ADMOB_CACHE_STRATEGY_SYNC(getValueOfAdmobCacheStrategySync()),
	ADMOB_CACHE_STRATEGY_ASYNC(getValueOfAdmobCacheStrategyAsync()),
	ADMOB_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE(getValueOfAdmobCacheStrategySyncUntilAllDone()),
	ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE(getValueOfAdmobCacheStrategyAsyncOnceAsWhole()),
	ADMOB_CACHE_STRATEGY_ASYNC_WITH_CONFIG(getValueOfAdmobCacheStrategyAsyncWithConfig());
	private static native int getValueOfAdmobCacheStrategySync();
	private static native int getValueOfAdmobCacheStrategyAsync();
	private static native int getValueOfAdmobCacheStrategySyncUntilAllDone();
	private static native int getValueOfAdmobCacheStrategyAsyncOnceAsWhole();
	private static native int getValueOfAdmobCacheStrategyAsyncWithConfig();
	
	private ADMOB_CACHE_STRATEGY(int value) {
		this.m_value = value;
	}
	
	public static ADMOB_CACHE_STRATEGY valueOf(int value) {
		if (m_data == null) {
			m_data = new HashMap<Integer, ADMOB_CACHE_STRATEGY>();
			for (ADMOB_CACHE_STRATEGY entry : ADMOB_CACHE_STRATEGY.values()) {
				m_data.put(entry.m_value, entry);
			}
		}
		
		// If two native getters return the same value, the constant declared later overwrites the
		// earlier one in the table.
		return m_data.containsKey(value) ? m_data.get(value) : DEFAULT_STRATEGY;
	}
	
	private int m_value;
	private final static ADMOB_CACHE_STRATEGY DEFAULT_STRATEGY = ADMOB_CACHE_STRATEGY.ADMOB_CACHE_STRATEGY_ASYNC_WITH_CONFIG;
	private static Map<Integer, ADMOB_CACHE_STRATEGY> m_data = null;
}
