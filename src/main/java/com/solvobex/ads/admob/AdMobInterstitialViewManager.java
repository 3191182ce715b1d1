/*
 * Keeps the AdMob interstitial units as items ordered by descending priority and delegates caching
 * to one of several strategy objects, each built once with a reference back to this manager. Cache
 * and display events from the units go to the active strategy, which walks the items through the
 * visit methods, filtering by controller state or stepping to the next unit in cyclic order.
 * Showing relies on getController, which picks the highest-priority ready unit. A successful
 * display also notifies the OneAdListener with the AdMob channel name.
 */
package com.solvobex.ads.admob;

import android.util.Log;

import com.solvobex.ads.OneAdChannelNames;
import com.solvobex.ads.OneAdListener;

import java.util.ArrayList;

public class AdMobInterstitialViewManager {
	private static final String TAG = "adchannel_admob";
	
	public interface DataItemVisitor {
		public void visitDataItem(AdmobInterstitialViewItem admobInterstitialViewItem);
	}
	public interface DataItemAsserter {
		public boolean assertDataItem(AdmobInterstitialViewItem admobInterstitialViewItem);
	}
	
	public AdMobInterstitialViewManager() {
		this.m_data = new ArrayList<AdmobInterstitialViewItem>();
		this.m_hasAdShownWhenReady = false;
		// -1 marks that no flag is set; unsetFlag restores it.
		this.m_flag = -1;
		
		this.m_syncStrategy = new AdmobCacheSynchronouslyStrategy(this);
		this.m_asyncStrategy = new AdmobCacheAsynchronouslyStrategy(this);
		this.m_syncUntilAllDoneStrategy = new AdmobCacheSyncUntilAllDoneStrategy(this);
		this.m_asyncOnceAsWholeStrategy = new AdmobCacheAsyncOnceAsWholeStrategy(this);
		this.m_asyncWithConfigStrategy = new AdmobCacheAsyncWithConfigStrategy(this);
		// Async-with-config stays active until setStrategy chooses otherwise.
		this.m_strategy = m_asyncWithConfigStrategy;
	}
	
	/**
	 * Inserts before the first item of strictly lower priority, so items of equal priority keep
	 * their insertion order. Example: priorities 5,3,1 plus a new 3 give 5,3,3(new),1.
	 */
	public void insertItem(AdmobInterstitialViewController controller, int priority) {
		AdmobInterstitialViewItem item = new AdmobInterstitialViewItem(controller, priority);
		int i;
		for (i = 0; i < m_data.size(); i++) {
			AdmobInterstitialViewItem dataItem = m_data.get(i);
			if (dataItem.getPriority() < item.getPriority()) {
				break;
			}
		}
		m_data.add(i, item);
	}
	
	/**
	 * Since the list is sorted by descending priority, the first ready controller is the
	 * highest-priority one; null when none is ready.
	 */
	public AdmobInterstitialViewController getController() {
		AdmobInterstitialViewController ret = null;
		for (int i = 0; i < m_data.size(); i++) {
			final AdmobInterstitialViewController controller = m_data.get(i).getController();
			if (controller.isReady()) {
				Log.d(TAG, "admob interstitial unit [" + controller.getAdmobUnitId() + "] with priority (" + m_data.get(i).getPriority() + ") is chosen.");
				ret = controller;
				break;
			}
		}
		return ret;
	}

	public void setAdListener(OneAdListener adListener) {
		mAdListener = adListener;
	}

	public void setHasAdShownWhenReady() {
		m_hasAdShownWhenReady = true;
	}
	
	public void unsetHasAdShownWhenReady() {
		m_hasAdShownWhenReady = false;
	}
	
	public boolean getHasAdShownWhenReady() {
		return m_hasAdShownWhenReady;
	}
	
	/**
	 * One entry per item in priority order: 1 if its controller is ready, else 0.
	 */
	public int[] getUnitIdsLoaded() {
		int[] ret = new int[m_data.size()];
		for (int i = 0; i < m_data.size(); i++) {
			ret[i] = m_data.get(i).getController().isReady() ? 1 : 0;
		}
		return ret;
	}
	
	public void setFlag(int flag) {
		m_flag = flag;
	}
	
	public void unsetFlag() {
		m_flag = -1;
	}
	
	public int getFlag() {
		return m_flag;
	}
	
	/**
	 * Only repoints m_strategy to one of the objects built in the constructor; nothing is cached
	 * until cache() is called.
	 */
	public void setStrategy(final ADMOB_CACHE_STRATEGY strategy) {
		switch (strategy) {
		case ADMOB_CACHE_STRATEGY_SYNC:
			Log.d(TAG, "the strategy \"ADMOB_CACHE_STRATEGY_SYNC\" is adopted.");
			this.m_strategy = m_syncStrategy;
			break;
		// these fall back to the async-with-config strategy
		case ADMOB_CACHE_STRATEGY_ASYNC:
		case ADMOB_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE:
		case ADMOB_CACHE_STRATEGY_ASYNC_WITH_CONFIG:
			Log.d(TAG, "the strategy \"ADMOB_CACHE_STRATEGY_ASYNC_WITH_CONFIG\" is adopted.");
			this.m_strategy = m_asyncWithConfigStrategy;
			break;
		case ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE:
			Log.d(TAG, "the strategy \"ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE\" is adopted.");
			this.m_strategy = m_asyncOnceAsWholeStrategy;
			break;
		default:
			Log.d(TAG, "incorrect strategy");
			break;
		}
	}
	
	public void cache() {
		this.m_strategy.cache();
	}
	
	public void onAdFailedToDisplay(final String admobUnitId, final int flag) {
		this.m_strategy.onAdFailedToDisplay(admobUnitId);
	}
	
	/**
	 * The listener is called with no null check, so setAdListener must be called before any ad is
	 * displayed.
	 */
	public void onAdDisplayed(final String admobUnitId, final int flag) {
		this.m_strategy.onAdDisplayed(admobUnitId);
		mAdListener.onInterstitialAdFinished(OneAdChannelNames.AD_CHANNEL_ADMOB);
	}
	
	/**
	 * Cache starts are not passed to the strategy.
	 */
	public void onCacheStarted(final String admobUnitId) {
	}
	
	public void onCacheSucceeded(final String admobUnitId, final int timegap) {
		this.m_strategy.onCacheSucceeded(admobUnitId);
	}
	
	public void onCacheFailed(final String admobUnitId, final String error) {
		this.m_strategy.onCacheFailed(admobUnitId);
	}
	
	public void visitData(final DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor != null) {
			for (AdmobInterstitialViewItem dataItem : m_data) {
				dataItemVisitor.visitDataItem(dataItem);
			}
		}
	}
	
	/**
	 * Visits only the items the asserter accepts; if either callback is null, nothing is visited.
	 */
	public void visitData(final DataItemAsserter dataItemAsserter, final DataItemVisitor dataItemVisitor) {
		if (dataItemAsserter != null && dataItemVisitor != null) {
			for (AdmobInterstitialViewItem dataItem : m_data) {
				if (dataItemAsserter.assertDataItem(dataItem)) {
					dataItemVisitor.visitDataItem(dataItem);
				}
			}
		}
	}
	
	/**
	 * Keeps only items whose controller is still in the initial state.
	 */
	public void visitInitialData(final DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor != null) {
			DataItemAsserter dataItemAsserter = new DataItemAsserter() {
				@Override
				public boolean assertDataItem(AdmobInterstitialViewItem admobInterstitialViewItem) {
					return admobInterstitialViewItem.getController().isInStateInitial();
				}
			};
			
			visitData(dataItemAsserter, dataItemVisitor);
		}
	}
	
	/**
	 * Keeps items that are initial or loading, so a unit already being fetched is included.
	 */
	public void visitInitialOrLoadingData(final DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor != null) {
			DataItemAsserter dataItemAsserter = new DataItemAsserter() {
				@Override
				public boolean assertDataItem(AdmobInterstitialViewItem admobInterstitialViewItem) {
					final AdmobInterstitialViewController controller = admobInterstitialViewItem.getController();
					return controller.isInStateInitial() || controller.isInStateLoading();
				}
			};
			
			visitData(dataItemAsserter, dataItemVisitor);
		}
	}
	
	/**
	 * Visits the first item whose unit id equals admobUnitId; an unknown id visits nothing.
	 */
	public void visitDataItem(final String admobUnitId, final DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor != null) {
			for (AdmobInterstitialViewItem dataItem : m_data) {
				if (admobUnitId.equals(dataItem.getController().getAdmobUnitId())) {
					dataItemVisitor.visitDataItem(dataItem);
					break;
				}
			}
		}
	}
	
	public void visitDataItem(final int index, final DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor != null) {
			if (index >= 0 && index < m_data.size()) {
				final AdmobInterstitialViewItem dataItem = m_data.get(index);
				dataItemVisitor.visitDataItem(dataItem);
			}
			else {
				Log.d(TAG, "the index is incorrect, check it out.");
			}
		}
	}
	
	/**
	 * Visits the item after the matching one, wrapping from the last to the first: with units
	 * A,B,C the next of C is A, and a single unit is its own next.
	 */
	public void visitNextDataItem(final String admobUnitId, final DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor != null) {
			for (int i = 0; i < m_data.size(); i++) {
				final AdmobInterstitialViewItem dataItem = m_data.get(i);
				if (admobUnitId.equals(dataItem.getController().getAdmobUnitId())) {
					i++;
					if (i == m_data.size()) {
						i = 0;
					}
					final AdmobInterstitialViewItem nextDataItem = m_data.get(i);
					dataItemVisitor.visitDataItem(nextDataItem);
					
					break;
				}
			}
		}
	}
	
	/**
	 * Steps forward cyclically from the matching unit and recurses through each following unit
	 * that is not initial, so the first initial unit after the given one is visited. Trace with
	 * A(initial), B(loading), C(loading), starting at A: B, then C, then back to A, which is
	 * visited.
	 */
	public void visitNextInitialDataItem(final String admobUnitId, final DataItemVisitor dataItemVisitor) {
		if (dataItemVisitor != null) {
			for (int i = 0; i < m_data.size(); i++) {
				final AdmobInterstitialViewItem dataItem = m_data.get(i);
				if (admobUnitId.equals(dataItem.getController().getAdmobUnitId())) {
					i++;
					if (i == m_data.size()) {
						i = 0;
					}
					final AdmobInterstitialViewItem itemToCache = m_data.get(i);
					if (itemToCache.getController().isInStateInitial()) {
						dataItemVisitor.visitDataItem(itemToCache);
					}
					else {
						final String nextAdmobUnitId = itemToCache.getController().getAdmobUnitId();
						visitNextInitialDataItem(nextAdmobUnitId, dataItemVisitor);
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * Kept in descending priority order by insertItem.
	 */
	private ArrayList<AdmobInterstitialViewItem>		m_data;
	private boolean 									m_hasAdShownWhenReady;
	private int											m_flag;

	private OneAdListener mAdListener;
	
	private AdmobCacheSynchronouslyStrategy 			m_syncStrategy;
	private AdmobCacheAsynchronouslyStrategy 			m_asyncStrategy;
	private AdmobCacheSyncUntilAllDoneStrategy			m_syncUntilAllDoneStrategy;
	private AdmobCacheAsyncOnceAsWholeStrategy			m_asyncOnceAsWholeStrategy;
	private AdmobCacheAsyncWithConfigStrategy			m_asyncWithConfigStrategy;
	/**
	 * The strategy that every cache() call and every cache or display event is forwarded to.
	 */
	private AdmobCacheStrategy							m_strategy;
}
