/*
 * Relays ad SDK callbacks to the channel. Each event becomes a call to HandlerAdWithArg with the
 * event's name and a string argument. That argument is empty, the SDK's own JSON as text, or a
 * small JSON object built here with keys "b", "i", "i1" or "ironSourceError". Rewarded videos are
 * shown through TwPlatform, using a listener supplied by the handler created in the constructor.
 * The only state kept between calls is the rewarded-video availability flag:
 * onRewardedVideoAvailabilityChanged writes it and isRewardedVideoAvailable reads it. Interstitial
 * and offerwall readiness queries answer false.
 */
package com.LanvaVia.Game;

import android.text.TextUtils;

import com.eltator.mobile.TwPlatform;

import org.json.JSONObject;

public class AdAdapter implements IAdAdapter{

	/**
	 * Built once in the constructor with this adapter and the channel's main activity;
	 * showRewardedVideo hands its listener to TwPlatform.
	 */
	private U8AdHandler u8Handler;
	private ChannelEltaTorGoogle m_Channel = null;
	/**
	 * Starts false, so isRewardedVideoAvailable reports no video until the first availability
	 * callback arrives.
	 */
	private boolean rewardedVideoAvail = false;
	
	public AdAdapter(ChannelEltaTorGoogle channel) {
		m_Channel = channel;
		// The channel is dereferenced here, so it must be non-null and already able to return its
		// main activity when the adapter is built.
		u8Handler = new U8AdHandler(this, m_Channel.getMainActivity());
	}
	
	public ChannelInterface getChannelU8()
	{
		return m_Channel;
	}
	@Override
	public void onPause() 
	{
		
	}

    @Override
	public void onResume() 
    {
        
	}

    @Override
	public void startIronSourceInitTask() 
	{
        
	}
	
    /**
    * Shows a rewarded ad through the EltaTor platform, falling back to the
    * configured AdMob ad unit id when none is given.
    */
    @Override
    public void showRewardedVideo(String adUnitId) {
    	Utils.Loge("showRewardedVideo", m_Channel.getMainActivity().toString());
		// Both null and "" take the fallback, since TextUtils.isEmpty treats them alike.
		if (TextUtils.isEmpty(adUnitId)) {
			adUnitId = Utils.getResourceString(m_Channel.getMainActivity(), "R.string.admob_reward_adunitid");
		}
    	Utils.Loge("showRewardedVideo, adUnitId:", adUnitId);
		// Shows the ad on the channel's main activity; nothing is returned, and outcomes go to the
		// handler's listener.
		TwPlatform.getInstance().showRewardAd(m_Channel.getMainActivity(), adUnitId , u8Handler.GetIRewardedAdListener());
    }

    @Override
    public void preLoadAdVideo(String adUnitId) {
        
    }
    
    @Override
    public boolean isRewardedVideoAvailable() {
    	// Reads the last value passed to onRewardedVideoAvailabilityChanged rather than querying
    	// the SDK.
    	return rewardedVideoAvail;
    }

    @Override
    public void onECPMInfo(String json) 
    {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onECPMInfo", json);
    }

    @Override
    public void onImpressionSuccess(JSONObject impressionData) {
    	if(m_Channel != null)
    	{
    		// impressionData must be non-null; it is forwarded as its JSON text.
    		m_Channel.HandlerAdWithArg("onImpressionSuccess", impressionData.toString());
    	}
    }
//region interstitial Listener

    @Override
    public void onInterstitialAdReady() {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onInterstitialAdReady", "");
    }

    @Override
    public void onInterstitialAdLoadFailed(String message) {
    	if(m_Channel != null)
    	{
    		JSONObject json = new JSONObject();
    		try
    		{
    			// For a message of "no fill" the argument becomes {"ironSourceError":"no fill"}. A
    			// null message makes org.json drop the key, giving "{}". Each of the other failure
    			// callbacks below wraps its message the same way.
    			json.put("ironSourceError", message);
    		}
    		catch (Exception e) {
				
			}
    		m_Channel.HandlerAdWithArg("onInterstitialAdLoadFailed", json.toString());
    	}
    }

    @Override
    public void onInterstitialAdOpened() {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onInterstitialAdOpened", "");
    }

    @Override
    public void onInterstitialAdClosed() {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onInterstitialAdClosed", "");
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onInterstitialAdShowSucceeded", "");
    }

    @Override
    public void onInterstitialAdShowFailed(String message) {
    	if(m_Channel != null)
    	{
    		JSONObject json = new JSONObject();
    		try
    		{
    			json.put("ironSourceError", message);
    		}
    		catch (Exception e) {
				
			}
    		m_Channel.HandlerAdWithArg("onInterstitialAdShowFailed", json.toString());
    	}
    }

    @Override
    public void onInterstitialAdClicked() {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onInterstitialAdClicked", "");
    }

    @Override
    public void showInterstitial() {
        
    }

    /**
    * Interstitial ads are not supported by this channel.
    * @return always false
    */
    @Override
    public boolean isInterstitialReady() {
        return false;
    }

    @Override
    public void loadInterstitial() {
        
    }
//endregion
 
//region offerwall manager listener

    @Override
    public void onOfferwallAvailable(boolean isAvail) 
    {
    	if(m_Channel != null)
    	{
    		JSONObject json = new JSONObject();
    		try
    		{
    			// The flag is sent as a JSON boolean, for example {"b":true}, not as a bare "true"
    			// string.
    			json.put("b", isAvail);
    		}
    		catch (Exception e) {
				
			}
    		m_Channel.HandlerAdWithArg("onOfferwallAvailable", json.toString());
    	}
    }

    @Override
    public void onOfferwallOpened() 
    {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onOfferwallOpened", "");
    }

    @Override
    public void onOfferwallShowFailed(String message) {
    	if(m_Channel != null)
    	{
    		JSONObject json = new JSONObject();
    		try
    		{
    			json.put("ironSourceError", message);
    		}
    		catch (Exception e) {
				
			}
    		m_Channel.HandlerAdWithArg("onOfferwallShowFailed", json.toString());
    	}
    }

    /**
     * Forwards the credit information to the channel.
     *
     * @return the given totalCreditsFlag
     */
    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
    	if(m_Channel != null)
    	{
    		JSONObject json = new JSONObject();
    		try
    		{
    			// For 5 credits out of 20 with the flag set, the channel receives
    			// {"i":5,"i1":20,"b":true}.
    			json.put("i", credits);
    			json.put("i1", totalCredits);
				
    			json.put("b", totalCreditsFlag);
    		}
    		catch (Exception e) {
				
			}
    		m_Channel.HandlerAdWithArg("onOfferwallAdCredited", json.toString());
    	}
        // Returned whether or not a channel is attached, so the caller's answer does not depend on
        // the forwarding above.
        return totalCreditsFlag;
    }

    @Override
    public void onGetOfferwallCreditsFailed(String message) {
    	if(m_Channel != null)
    	{
    		JSONObject json = new JSONObject();
    		try
    		{
    			json.put("ironSourceError", message);
    		}
    		catch (Exception e) {
				
			}
    		m_Channel.HandlerAdWithArg("onGetOfferwallCreditsFailed", json.toString());
    	}
    }

    @Override
    public void onOfferwallClosed() 
    {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onOfferwallClosed", "");
    }

    @Override
    public boolean isOfferwallAvailable() 
    {
    	// Reports false regardless of any onOfferwallAvailable callback, which is only forwarded
    	// and not stored.
    	return false;
    }

    @Override
    public void showOfferwall() 
    {
    	
    }

//endregion

//region rewarded video listener

    @Override
    public void onRewardedVideoAdOpened() {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onRewardedVideoAdOpened", "");
    }

    @Override
    public void onRewardedVideoAdClosed() {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onRewardedVideoAdClosed", "");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean isAvail) {
    	// Stored before the null check so the flag stays current even when no channel is attached.
    	rewardedVideoAvail = isAvail;
    	if(m_Channel != null)
    	{
    		JSONObject json = new JSONObject();
    		try
    		{
    			json.put("b", isAvail);
    		}
    		catch (Exception e) {
				
			}
    		m_Channel.HandlerAdWithArg("onRewardedVideoAvailabilityChanged", json.toString());
    	}
    }

    //该方法表示广告开始播放
    @Override
    public void onRewardedVideoAdStarted() {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onRewardedVideoAdStarted", "");
    }

    //该方法表示广告播放结束
    @Override
    public void onRewardedVideoAdEnded() {
    	if(m_Channel != null)
    		m_Channel.HandlerAdWithArg("onRewardedVideoAdEnded", "");
    }

    @Override
    public void onRewardedVideoAdRewarded(JSONObject adInfo) {
    	if(m_Channel != null)
    	{
    		// Passes the SDK's reward object through unchanged; adInfo must be non-null.
    		m_Channel.HandlerAdWithArg("onRewardedVideoAdRewarded", adInfo.toString());
    	}
    }

    @Override
    public void onRewardedVideoAdShowFailed(String message) {
    	if(m_Channel != null)
    	{
    		JSONObject json = new JSONObject();
    		try
    		{
    			json.put("ironSourceError", message);
    		}
    		catch (Exception e) {
				
			}
    		m_Channel.HandlerAdWithArg("onRewardedVideoAdShowFailed", json.toString());
    	}
    }

    @Override
    public void onRewardedVideoAdClicked(JSONObject jsonObject) {
    	if(m_Channel != null)
    	{
    		// Like the reward callback, forwards the SDK's JSON unchanged.
    		m_Channel.HandlerAdWithArg("onRewardedVideoAdClicked", jsonObject.toString());
    	}
    }
    
    
//endregion
}
