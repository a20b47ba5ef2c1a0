/*
 * Picks and shows an ad for one ad position by walking a server-supplied strategy made of serial
 * layers, each holding parallel ad sources that are requested together. go() first tries the
 * shared AdCacheController, and only when that has nothing does it load the strategy and start
 * doStrategyMethod(), which consumes one layer per call and starts a one-second Handler timer. The
 * callback built per request reacts to load success, show and error by caching ads, showing the
 * best-weighted ready ad or moving to the next layer. All flags and lists are per-instance state
 * shared by the timer and every callback, so results from all sources of a request mix in the same
 * fields.
 */
package com.lorvivia.sdk.ad;

import android.os.Handler;
import android.text.TextUtils;

import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.AdStrategyOuterLayer;
import com.lorvivia.sdk.ad.entity.AdType;
import com.lorvivia.sdk.ad.entity.ParallelStrategy;
import com.lorvivia.sdk.ad.entity.SerialStrategy;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.listener.IAdRequestManager;
import com.lorvivia.sdk.ad.listener.MiddleLogicLayerCallBack;
import com.lorvivia.sdk.ad.utils.AdCacheController;
import com.lorvivia.sdk.ad.utils.AdUtils;
import com.lorvivia.sdk.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.AdConfigLoader;
import unnamed.AdErrorCode;
import unnamed.FileLogger;
import unnamed.ParallelStrategyChecker;
import unnamed.ResponseCallback;
import unnamed.SdkConfig;

public class StrategyManager {
	
	/**
	 * Timer tick in milliseconds; mTimeCount therefore counts whole seconds since the current
	 * layer started.
	 */
	private static final int INTERVAL = 1* 1000;
	/**
	 * Caps the extra strategy requests made after a show failure or after the shown ad leaves the
	 * cache empty, via mShowRetryCount.
	 */
	private static final int SHOW_ERROR_RETRY_MAX_COUNT = 1;
	
	private AdInfo mAdInfo;
	private AbsAdCallBack mAbsAdCallBack;

	/**
	 * isAdShowed records that an ad actually appeared, while doShowing is set as soon as a show is
	 * started; most show decisions require both to be false.
	 */
	private boolean isAdShowed = false;
	/**
	 * Set from the onlyCache argument of each strategy request; in this mode loaded ads are only
	 * cached and never shown from the load callbacks.
	 */
	private boolean isOnlyCacheAd = false;
	private boolean doShowing = false;
	
	/**
	 * Ensures the position-level statistic is sent once per strategy request, on the first
	 * successful load.
	 */
	private boolean isAdPositionUnitRequested = false;
	private int mTimeCount;
	/**
	 * Sums the parallel counts of every layer started since the last strategy request, e.g. layers
	 * of 3 and 2 sources give 5.
	 */
	private int mUnitRequestNum = 0;
	private int mUnitRequestType = 0;
	private int mShowRetryCount;
	private long mFirstTriggerRequestAdSourceTime;

	private Handler mHandler = new Handler();
	/**
	 * Ticks once per second while a layer waits. When the count reaches SdkConfig.bestWaitingTime
	 * (for example 3, on the third tick), it stops and either moves to the next layer if nothing
	 * is cached, or shows the cached ad when showing is still allowed.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mTimeCount++;
			if (mTimeCount >= SdkConfig.bestWaitingTime) {
			    FileLogger.log("定时器超时 =>>>>>> " + mTimeCount + "s停止定时器");
				stopRunnable();
				AdInfo adInfo = AdCacheController.getInstance().obtainAdInfoFromCache(mAdInfo.mAdParameter.getPosition());
				if (adInfo == null) {
					FileLogger.log("定时器超时 =>>>>>> 下一层策略");
					doStrategyMethod();
				} else {
					if (!isOnlyCacheAd && !isAdShowed && !doShowing) {
						FileLogger.log("定时器超时 =>>>>>> 显示缓存中最高权重广告");
						showAdFromCache(adInfo);
					}
				}
			} else {
				FileLogger.log("定时器===>>>>>>>" + mTimeCount);
				mHandler.postDelayed(this, INTERVAL);
			}
		}
	};
	
	/**
	 * mCurrentParallelList holds the layer in progress; its identity, not its content, is compared
	 * in onAdError to discard late failures from earlier layers.
	 */
	private List<SerialStrategy> mSerialStrategyList = new ArrayList<>();
	private List<SerialStrategy> mAllSerialStrategyList = new ArrayList<>();
	private ArrayList<ParallelStrategy> mLoadFailedList = new ArrayList<>();
	private ArrayList<ParallelStrategy> mCurrentParallelList;

	/**
	 * Returns a fresh manager on every call, so each request keeps its own timer, flags and lists.
	 */
	public static StrategyManager instance() {
		return new StrategyManager();
	}

	/**
	 * A cached ad for the position short-circuits the request: in cache-only mode nothing more is
	 * needed, otherwise it is shown at once unless a show is already under way.
	 */
	public void go(boolean onlycache, AdInfo adInfo, AbsAdCallBack absAdCallBack) {
		mAdInfo = adInfo;
		mAbsAdCallBack = absAdCallBack;
		AdInfo adInfoFromCache = AdCacheController.getInstance().obtainAdInfoFromCache(mAdInfo.mAdParameter.getPosition());
		if (onlycache) {
			if (adInfoFromCache != null) {
				return;
			}
		} else {
			if (adInfoFromCache != null && !doShowing) {
				showAdFromCache(adInfoFromCache);
				return;
			}
		}

		requestStrategyFromServer(onlycache);
	}

	/**
	 * Resets the per-request counters and loads the strategy for the position. A cache-only
	 * request for a splash ad returns here without loading anything. On error the caller hears
	 * about it only outside cache-only mode; on success both layer lists are replaced and the
	 * first layer starts.
	 */
	private void requestStrategyFromServer(final boolean onlyCache) {
		isAdPositionUnitRequested = false;
		mUnitRequestNum = 0;
		isOnlyCacheAd = onlyCache;
        if (isOnlyCacheAd && TextUtils.equals(AdType.SPLASH.adType, mAdInfo.mAdType)) {
            return;
        } 
        final long startTime = System.currentTimeMillis();
		StatisticUtils.singleStatisticBegin(mAdInfo, startTime);
		AdConfigLoader.loadStrategy(mAdInfo.mAdParameter.getPosition(), new ResponseCallback<AdStrategyOuterLayer>() {
			@Override
			public void onError(int reqCode, int errorCode, String errorMessage) {
				if (!onlyCache) {
					mAbsAdCallBack.onShowError(errorCode, errorMessage);
				}
				StatisticUtils.strategyConfigurationRequest(mAdInfo, mAdInfo.mAdParameter.getPosition(), "", "" + reqCode, "" + errorCode, startTime);
			}

			@Override
			public void onSuccess(int reqCode, AdStrategyOuterLayer adStrategyOuterLayer) {
				StatisticUtils.strategyConfigurationRequest(mAdInfo, mAdInfo.mAdParameter.getPosition(), adStrategyOuterLayer.adStrategyId, "200", "0", startTime);
                // mSerialStrategyList is consumed layer by layer. mAllSerialStrategyList keeps the full list for the
                // layer number in the log and for the "strategy has no layers" checks.
                mSerialStrategyList.clear();
                mSerialStrategyList.addAll(adStrategyOuterLayer.adsStrategy);
				mAllSerialStrategyList.clear();
				mAllSerialStrategyList.addAll(adStrategyOuterLayer.adsStrategy);
				mUnitRequestType = AdUtils.getUnitRequestType(mSerialStrategyList);
				mAdInfo.mAdType = adStrategyOuterLayer.adType;
				doStrategyMethod();
			}
		});
	}

	/**
	 * Starts the next layer: removes it from the head of mSerialStrategyList, sorts its sources,
	 * restarts the timer and asks every source for an ad. When no layers remain it only stops the
	 * timer.
	 */
	private void doStrategyMethod() {
        if (mSerialStrategyList.size() == 0) {
            stopRunnable();
            FileLogger.log("无下一层策略 =>>>>>>");
            return;
        }
        // Layer number is counted from the full list, e.g. 3 layers with 3 still queued logs layer
        // 1, with 1 queued logs layer 3.
        FileLogger.log("开始第" + (mAllSerialStrategyList.size() - (mSerialStrategyList.size() - 1)) +"层请求");

		final SerialStrategy serialStrategy = mSerialStrategyList.remove(0);
        if (!TextUtils.isEmpty(serialStrategy.requestOrder)) {
            mAdInfo.getStatisticBaseProperties().setPriorityS(serialStrategy.requestOrder);
        }
		final ArrayList<ParallelStrategy> parallelStrategyList = serialStrategy.adList;
		//无效层 或 无效策略
		AdUtils.fixFrequencyWithParallelStrategy(parallelStrategyList);
		// A layer left empty after the frequency fix is skipped by recursing straight into the
		// next one.
		if (parallelStrategyList == null || parallelStrategyList.size() == 0) {
			stopRunnable();
            doStrategyMethod();
			return;
		}
		mLoadFailedList.clear();
		mCurrentParallelList = parallelStrategyList;
		// Later code treats element 0 of a sorted parallel list as the top weight of the layer.
		Collections.sort(parallelStrategyList);

		FileLogger.log("开启定时器 >>>>>>>>>");
		stopRunnable();
		mHandler.postDelayed(mRunnable, INTERVAL);
		mFirstTriggerRequestAdSourceTime = System.currentTimeMillis();
		mUnitRequestNum += parallelStrategyList.size();

		for (ParallelStrategy strategy : parallelStrategyList) {
			final long requestTime = System.currentTimeMillis();
            // Each source gets its own AdInfo, but all of them share the same parallel list
            // reference, which later identifies the layer they belong to.
            AdInfo adInfo = new AdInfo();
            adInfo.mParallelList = parallelStrategyList;
            adInfo.mAdParameter = mAdInfo.mAdParameter;
            adInfo.mParallelStrategy = strategy;
            adInfo.statisticBaseProperties = mAdInfo.statisticBaseProperties;
            adInfo.mAdType = mAdInfo.mAdType;
			ParallelStrategyChecker.check(strategy);

			final MiddleLogicLayerCallBack middleLogicLayerCallBack = buildMiddleLogicLayerCallBack(adInfo, requestTime, mAbsAdCallBack);
			final IAdRequestManager adRequestManager = AdUtils.pickAdRequestManager(strategy);
			if (adRequestManager != null) {
                adRequestManager.requestAd(adInfo, middleLogicLayerCallBack);
            } else {
                // A source with no request manager is reported as a load failure right away, so it
                // still counts toward the layer's failure total.
                middleLogicLayerCallBack.onAdError(adInfo, AdErrorCode.NO_UNION_ERROR.code, AdErrorCode.NO_UNION_ERROR.msg);
            }
		}
	}

	/**
	 * Builds the per-request callback; requestAdInfo and requestTime feed the source-level
	 * statistics, and originalCallBack receives the final show errors.
	 */
	private MiddleLogicLayerCallBack buildMiddleLogicLayerCallBack(final AdInfo requestAdInfo, final long requestTime, final AbsAdCallBack originalCallBack) {
		return new MiddleLogicLayerCallBack(originalCallBack) {
			@Override
			public void onAdLoadSuccess(AdInfo adInfo) {
				super.onAdLoadSuccess(adInfo);
				StatisticUtils.advertisingSourceRequest(adInfo, "200", requestTime);
				if (!isAdPositionUnitRequested) {
					isAdPositionUnitRequested = true;
					StatisticUtils.advertisingPositionRequest(adInfo, mUnitRequestNum, mUnitRequestType, mFirstTriggerRequestAdSourceTime);
				}

				// Loads without a source or a parallel list are neither cached nor considered for
				// showing.
				if (adInfo.mParallelStrategy == null) {
					return;
				}

				if (adInfo.mParallelList == null || adInfo.mParallelList.size() <= 0) {
					return;
				}

				//将平行层加入缓存
				AdCacheController.getInstance().saveAdInfoIntoCache(mAdInfo.mAdParameter.getPosition(), adInfo);

				if (isOnlyCacheAd) {
					FileLogger.log("加载成功 ==>>>  单纯缓存模式 + 加入缓存 + 关闭定时器");
					stopRunnable();
				} else {
					if (mTimeCount < SdkConfig.bestWaitingTime) {
						FileLogger.log("加载成功 ==>>> 一层总并行个数:" + adInfo.mParallelList.size()
								+ "其中失败个数 ：" + mLoadFailedList.size() + "联盟名称 :" + adInfo.mParallelStrategy.adUnion
								+ "权重 : " + adInfo.mParallelStrategy.weight);

						// With failures in the layer, the first cached ad is shown only if its
						// weight equals the top weight among sources that have not failed.
						// Example: weights 5, 3, 1 with 5 failed leaves 3 and 1, so a cached ad of
						// weight 3 is shown.
						if (mLoadFailedList.size() > 0) {
							// 有广告加载失败 缓存首个广告只要匹配到未失败的最高权重即可展示
                            ArrayList<AdInfo> cacheList = AdCacheController.getInstance().obtainAllCache(mAdInfo.mAdParameter.getPosition());
                            if (cacheList != null && cacheList.size() > 0) {
                                AdInfo adInfoFromCache = cacheList.get(0);
                                ArrayList<ParallelStrategy> copyList = new ArrayList<>();
                                copyList.addAll(adInfo.mParallelList);
                                synchronized (copyList) {
                                    for (Iterator<ParallelStrategy> iterator = copyList.iterator(); iterator.hasNext();) {
                                        ParallelStrategy parallelStrategy = iterator.next();
                                        for (Iterator<ParallelStrategy> failedIterator = mLoadFailedList.iterator(); failedIterator.hasNext();) {
                                            ParallelStrategy failedItem = failedIterator.next();
                                            if (TextUtils.equals(failedItem.adId, parallelStrategy.adId)) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }

                                if (copyList.size() > 0) {
                                    Collections.sort(copyList);
                                    int highestWeight = copyList.get(0).weight;
                                    if (adInfoFromCache.mParallelStrategy.weight == highestWeight) {
                                        FileLogger.log("加载成功 ==>>> 缓存中找到匹配度最高的广告==>>即将展示");
                                        showAdFromCache(adInfoFromCache);
                                    }
                                }
                            }
						} else {
							// Without failures, only the source whose weight matches element 0 of
							// the sorted layer may show immediately; lower-weighted loads stay in
							// the cache for the timer or later callbacks.
							boolean currentMeetStandard = adInfo.mParallelStrategy.weight == adInfo.mParallelList.get(0).weight;
							if (currentMeetStandard) {
								stopRunnable();
								if (!isAdShowed && !doShowing) {
									toShow(adInfo, this);
								}
							}
						}
					}
				}

			}

			@Override
			public void onAdShow(AdInfo adInfo) {
				super.onAdShow(adInfo);
				// isShowed is not declared in this class; when it holds, the manager records that
				// an ad has appeared.
				if (isShowed) {
					isAdShowed = true;
				}
				FileLogger.log("onAdShow>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				if (isAdShowed) {
					AdInfo adInfoFromCache = AdCacheController.getInstance().obtainAdInfoFromCache(adInfo.mAdParameter.getPosition());
					// Once the shown ad leaves the cache empty, a cache-only strategy request
					// refills it when there are no layers, when the layer had a single source, or
					// when every other source of the layer failed.
					if (adInfoFromCache == null) {
						if (mAllSerialStrategyList.size() == 0) {
							//没有策略层 则在显示的时候直接去拉取缓存
							FileLogger.log("显示成功 == >> 当前缓存中没有缓存了！  单纯请求缓存>>>>>> go!");
							requestStrategyFromServer(true);
						} else {
							if (adInfo.mParallelList.size() == 1) {
								//如果只有一个平行 则在显示的时候直接去拉取缓存
								FileLogger.log("显示成功 == >> 当前缓存中没有缓存了！  单纯请求缓存>>>>>> go!");
								requestStrategyFromServer(true);
							} else {
								//如果其他广告都失败了 则在显示的时候直接去拉取缓存
								if (mLoadFailedList.size() == adInfo.mParallelList.size() - 1) {
									FileLogger.log("显示成功 == >> 当前缓存中没有缓存了！  单纯请求缓存>>>>>> go!");
									requestStrategyFromServer(true);
								}
							}
						}
					}
				}
			}

			@Override
			public void onAdError(final AdInfo adInfo, int errorCode, String errorMessage) {
				super.onAdError(adInfo, errorCode, errorMessage);
				// A late load failure from a layer that the timer has already left does not count
				// against the current layer.
				if (adInfo.mParallelList != mCurrentParallelList && errorCode != AdErrorCode.AD_SHOW_FAILED.code) {
					StatisticUtils.advertisingSourceRequest(requestAdInfo, "" + errorCode, requestTime);
					return;
				}
				// Failures are counted once per source, so a repeated error cannot push the
				// failure count past the layer size.
				if (!mLoadFailedList.contains(adInfo.mParallelStrategy)) {
					mLoadFailedList.add(adInfo.mParallelStrategy);
				}

				if (errorCode == AdErrorCode.AD_SHOW_FAILED.code) {
					FileLogger.log("显示失败==>>" + errorCode + " -" + errorMessage);
					//广告暂时不显示了
					doShowing = false;

                    stopRunnable();
					// When the whole layer failed and nothing is cached, the next layer starts; if
					// none remained, the caller is told the show failed.
					if (mLoadFailedList.size() == adInfo.mParallelList.size()
							&& AdCacheController.getInstance().obtainAdInfoFromCache(adInfo.mAdParameter.getPosition()) == null) {
						boolean isLastLayer = mSerialStrategyList.size() == 0;
						doStrategyMethod();
						if (isLastLayer) {
							if (!isOnlyCacheAd && !isAdShowed && !doShowing) {
								FileLogger.log("加载失败== >>业务方回调 " + errorMessage);
								originalCallBack.onShowError(errorCode, errorMessage);
							}
						}
					} else {
						// Without any strategy layers, a show failure triggers one fresh strategy
						// request before the error is passed to the caller.
						if (mAllSerialStrategyList.size() == 0) {
							if (mShowRetryCount >= SHOW_ERROR_RETRY_MAX_COUNT) {
								originalCallBack.onShowError(errorCode, errorMessage);
							} else {
								FileLogger.log("显示失败 尝试1次重试==>>");
								requestStrategyFromServer(false);
								mShowRetryCount++;
							}
						} else {
							AdInfo adInfoFromCache = AdCacheController.getInstance().obtainAdInfoFromCache(mAdInfo.mAdParameter.getPosition());
							if (adInfoFromCache != null) {
								if (!isOnlyCacheAd && !isAdShowed && !doShowing) {
									FileLogger.log("显示失败 重新从缓存中去显示==>>");
									showAdFromCache(adInfoFromCache);
								}
							}
						}
					}
				} else {
					StatisticUtils.advertisingSourceRequest(requestAdInfo, "" + errorCode, requestTime);
					FileLogger.log("加载失败 ==>>>" + errorCode + " -" + errorMessage + " 一层总并行个数" + adInfo.mParallelList.size()
							+ "其中失败个数 ：" + mLoadFailedList.size() + "联盟名称 :" + adInfo.mParallelStrategy.adUnion
							+ "权重 : " + adInfo.mParallelStrategy.weight);
					// Within the waiting time, a fully failed layer with an empty cache moves on
					// at once instead of waiting for the timer.
					if (mTimeCount < SdkConfig.bestWaitingTime) {
						FileLogger.log("加载失败 == >> 在sBestWaitingTime时间以内");
						//判断为最后一个失败 切缓存中没有广告 去走下一层策略 并且不去显示
						if (mLoadFailedList.size() == adInfo.mParallelList.size()
								&& AdCacheController.getInstance().obtainAdInfoFromCache(adInfo.mAdParameter.getPosition()) == null) {
							FileLogger.log("加载失败 == >> 一层所有的策略都失败了  停止定时器，进行下一层策略");
							stopRunnable();
							boolean isLastLayer = mSerialStrategyList.size() == 0;
							doStrategyMethod();
							if (isLastLayer) {
								if (!isOnlyCacheAd && !isAdShowed && !doShowing) {
									FileLogger.log("加载失败== >>业务方回调 " + errorMessage);
									originalCallBack.onShowError(errorCode, errorMessage);
								}
							}
						} else {
							// Otherwise a cached ad may be shown if it matches the top weight
							// among sources that have not failed, using the same filtering as in
							// onAdLoadSuccess.
							if (!isOnlyCacheAd && !isAdShowed && !doShowing) {
								FileLogger.log("加载失败 == >> 缓存中查询最高权重是否匹配要求");
								ArrayList<AdInfo> adInfoFromCacheList = AdCacheController.getInstance().obtainAllCache(mAdInfo.mAdParameter.getPosition());
								if (adInfoFromCacheList != null && adInfoFromCacheList.size() > 0) {
									AdInfo adInfoFromCache = adInfoFromCacheList.get(0);
                                    ArrayList<ParallelStrategy> copyList = new ArrayList<>();
									copyList.addAll(adInfo.mParallelList);
                                    synchronized (copyList) {
                                        for (Iterator<ParallelStrategy> iterator = copyList.iterator(); iterator.hasNext();) {
                                            ParallelStrategy parallelStrategy = iterator.next();
                                            for (Iterator<ParallelStrategy> failedIterator = mLoadFailedList.iterator(); failedIterator.hasNext();) {
                                                ParallelStrategy failedItem = failedIterator.next();
                                                if (TextUtils.equals(failedItem.adId, parallelStrategy.adId)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }

                                    if (copyList.size() > 0) {
                                        Collections.sort(copyList);
                                        int highestWeight = copyList.get(0).weight;
                                        if (adInfoFromCache.mParallelStrategy.weight == highestWeight) {
                                            FileLogger.log("加载失败 == >> 缓存中查询最高权重匹配符合展示标准要求==>>展示");
                                            showAdFromCache(adInfoFromCache);
                                        }
                                    }
								} else {
									FileLogger.log("加载失败 == >> 缓存中无缓存");
									hasShowedDoFailed(adInfo);
								}
							} else {
								FileLogger.log("加载失败 == >> 单缓存模式 一层未全部失败  无须处理任何事务");
								hasShowedDoFailed(adInfo);
							}
						}
					} else {
						// After the waiting time the timer has already decided, so only the final
						// caller error is raised here, when the last layer has failed completely
						// with nothing cached.
						FileLogger.log("加载失败 == >> 超出sBestWaitingTime时间范围");
						hasShowedDoFailed(adInfo);
						if (!isOnlyCacheAd && !isAdShowed && !doShowing) {
							if (mLoadFailedList.size() == adInfo.mParallelList.size()
									&& AdCacheController.getInstance().obtainAdInfoFromCache(adInfo.mAdParameter.getPosition()) == null) {
								FileLogger.log("加载失败 == >> 一层所有的策略都失败了  停止定时器，进行下一层策略");
								if (mSerialStrategyList.size() == 0) {
									if (!isOnlyCacheAd && !isAdShowed && !doShowing) {
										FileLogger.log("加载失败== >>业务方回调 " + errorMessage);
										originalCallBack.onShowError(errorCode, errorMessage);
									}
								}
							}
						}
					}
				}
			}
		};
	}

    /**
     * Acts only after an ad has been shown: if the cache is empty and all but one source of a
     * multi-source layer failed, it starts the next layer or, with no layers left, makes at most
     * one cache-only strategy request.
     */
    private void hasShowedDoFailed(AdInfo adInfo) {
	    if (isAdShowed) {
            stopRunnable();
            AdInfo adCacheInfo = AdCacheController.getInstance().obtainAdInfoFromCache(adInfo.mAdParameter.getPosition());
            if (adCacheInfo == null) {
                if (adInfo.mParallelList.size() > 1) {
                    if (mLoadFailedList.size() == adInfo.mParallelList.size() - 1) {
                        if (mSerialStrategyList.size() > 0) {
                            doStrategyMethod();
                        } else {
                            if (mShowRetryCount < SHOW_ERROR_RETRY_MAX_COUNT) {
                                FileLogger.log("显示成功 == >> 当前缓存中没有缓存了！  单纯请求缓存>>>>>> go!");
                                requestStrategyFromServer(true);
                                mShowRetryCount++;
                            }
                        }
                    }
                }
            }
        }
    }

	/**
	 * The cached ad is shown with the current request's parameters and a new callback, so its
	 * statistics use the time of this show attempt.
	 */
	private void showAdFromCache(AdInfo adInfoFromCache) {
		adInfoFromCache.mAdParameter = mAdInfo.mAdParameter;
		toShow(adInfoFromCache, buildMiddleLogicLayerCallBack(adInfoFromCache, System.currentTimeMillis(), mAbsAdCallBack));
	}

	/**
	 * Marks a show as started and stops the timer before showing, so the timer cannot start a
	 * second show; nothing is shown once an ad has already appeared.
	 */
	private void toShow(AdInfo adInfo, MiddleLogicLayerCallBack middleLogicLayerCallBack) {
		doShowing = true;
		stopRunnable();
		FileLogger.log("显示 ==>> 停止定时器  联盟名称 :" + adInfo.mParallelStrategy.adUnion
				+ "权重 : " + adInfo.mParallelStrategy.weight);
		if (!isAdShowed) {
			AdUtils.showAd(adInfo, middleLogicLayerCallBack);
		}
	}

	/**
	 * Besides cancelling pending ticks, resetting mTimeCount to 0 means later checks of mTimeCount
	 * < bestWaitingTime pass until the timer runs again.
	 */
	private void stopRunnable() {
		try {
			mTimeCount = 0;
			mHandler.removeCallbacks(mRunnable);
		} catch (Exception e) {

		}
	}

}
