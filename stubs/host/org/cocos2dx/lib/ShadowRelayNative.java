/*
 * Stand-in for the native side of RelayNative, in the game's native library that is not part of
 * this project: a Robolectric shadow (listed in robolectric.properties) that passes each native
 * call to the engine stand-in. The natives that return a value are the engine's own work and stay
 * unimplemented here (Robolectric answers 0 or null).
 */
package org.cocos2dx.lib;

import com.alvelor.impt.RelayNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each void static native of RelayNative is replaced by a method of the same name and parameter
 * types, since Robolectric uses a shadow method only when both match. Instead of running native
 * code, each method calls Cocos2dxEngine.receive with its own name as a hand-written string,
 * followed by its arguments in declared order. For example, OnLogin(1, "ok") becomes
 * receive("OnLogin", 1, "ok"), and OnMemoryLow() sends only its name. Nothing here checks or
 * changes an argument, so a null string or an empty byte array reaches receive as given. When a
 * native is renamed, its string must be changed with it, or the engine will see the old name.
 */
@Implements(RelayNative.class)
public class ShadowRelayNative {

	@Implementation
	protected static void OnLogout() {
		Cocos2dxEngine.receive("OnLogout");
	}

	@Implementation
	protected static void OnLogin(int nRst, String strInfo) {
		Cocos2dxEngine.receive("OnLogin", nRst, strInfo);
	}

	@Implementation
	protected static void LogMsg(String szMsg) {
		Cocos2dxEngine.receive("LogMsg", szMsg);
	}

	@Implementation
	protected static void OnPay(String strOrderId) {
		Cocos2dxEngine.receive("OnPay", strOrderId);
	}

	@Implementation
	protected static void OnServerLst(String strRst) {
		Cocos2dxEngine.receive("OnServerLst", strRst);
	}

	@Implementation
	protected static void OnGameCenterLoginRst(String strRst) {
		Cocos2dxEngine.receive("OnGameCenterLoginRst", strRst);
	}

	@Implementation
	protected static void OnWeiboLoginRst(String strRst) {
		Cocos2dxEngine.receive("OnWeiboLoginRst", strRst);
	}

	@Implementation
	protected static void OnGooglePLusLogoutRst(String strRst) {
		Cocos2dxEngine.receive("OnGooglePLusLogoutRst", strRst);
	}

	@Implementation
	protected static void OnGooglePlusLoginRst(String strRst) {
		Cocos2dxEngine.receive("OnGooglePlusLoginRst", strRst);
	}

	@Implementation
	protected static void OnGooglePlusUserInfoRst(String strRst) {
		Cocos2dxEngine.receive("OnGooglePlusUserInfoRst", strRst);
	}

	@Implementation
	protected static void OnGooglePayRst(String strRst) {
		Cocos2dxEngine.receive("OnGooglePayRst", strRst);
	}

	@Implementation
	protected static void OnGooglePayConsumeRst(String strRst) {
		Cocos2dxEngine.receive("OnGooglePayConsumeRst", strRst);
	}

	@Implementation
	protected static void OnGooglePayGetPriceRst(String strRst) {
		Cocos2dxEngine.receive("OnGooglePayGetPriceRst", strRst);
	}

	@Implementation
	protected static void OnGooglePayGetInventoryRst(String strRst) {
		Cocos2dxEngine.receive("OnGooglePayGetInventoryRst", strRst);
	}

	@Implementation
	protected static void OnFBLoginRst(String strRst) {
		Cocos2dxEngine.receive("OnFBLoginRst", strRst);
	}

	@Implementation
	protected static void OnFBcurrentAccessTokenRst(String strRst) {
		Cocos2dxEngine.receive("OnFBcurrentAccessTokenRst", strRst);
	}

	@Implementation
	protected static void OnFBLogoutRst(String strRst) {
		Cocos2dxEngine.receive("OnFBLogoutRst", strRst);
	}

	@Implementation
	protected static void OnFBgetUserInfoRst(String strRst) {
		Cocos2dxEngine.receive("OnFBgetUserInfoRst", strRst);
	}

	@Implementation
	protected static void OnCallHttpLinkRst(String strRst) {
		Cocos2dxEngine.receive("OnCallHttpLinkRst", strRst);
	}

	@Implementation
	protected static void OnFBPermissionsRst(String strRst) {
		Cocos2dxEngine.receive("OnFBPermissionsRst", strRst);
	}

	@Implementation
	protected static void OnFBShareRst(String strRst) {
		Cocos2dxEngine.receive("OnFBShareRst", strRst);
	}

	@Implementation
	protected static void OnFBGameRequestRst(String strRst) {
		Cocos2dxEngine.receive("OnFBGameRequestRst", strRst);
	}

	@Implementation
	protected static void OnFBGameInviteRst(String strRst) {
		Cocos2dxEngine.receive("OnFBGameInviteRst", strRst);
	}

	@Implementation
	protected static void OnWeixinShareRst(String strRst) {
		Cocos2dxEngine.receive("OnWeixinShareRst", strRst);
	}

	@Implementation
	protected static void OnQQShareRst(String strRst) {
		Cocos2dxEngine.receive("OnQQShareRst", strRst);
	}

	@Implementation
	protected static void OnAvaliableStorageSize(int size) {
		Cocos2dxEngine.receive("OnAvaliableStorageSize", size);
	}

	@Implementation
	protected static void OnMemoryLow() {
		Cocos2dxEngine.receive("OnMemoryLow");
	}

	@Implementation
	protected static void OnSetOperatorInfo(String strInfo) {
		Cocos2dxEngine.receive("OnSetOperatorInfo", strInfo);
	}

	@Implementation
	protected static void OnKeyboardShow(boolean bVisiable, int height) {
		Cocos2dxEngine.receive("OnKeyboardShow", bVisiable, height);
	}

	@Implementation
	protected static void OnMediaClose() {
		Cocos2dxEngine.receive("OnMediaClose");
	}

	@Implementation
	protected static void OnSTTStart() {
		Cocos2dxEngine.receive("OnSTTStart");
	}

	@Implementation
	protected static void OnSTTUpdateVolume(int volume) {
		Cocos2dxEngine.receive("OnSTTUpdateVolume", volume);
	}

	@Implementation
	protected static void OnSTTEnd(String szResult, int nerror) {
		Cocos2dxEngine.receive("OnSTTEnd", szResult, nerror);
	}

	@Implementation
	protected static void OnSTTRecord(byte[] bufferData) {
		Cocos2dxEngine.receive("OnSTTRecord", bufferData);
	}

	@Implementation
	protected static void SetSdkFuncStatus(String flag, boolean status) {
		Cocos2dxEngine.receive("SetSdkFuncStatus", flag, status);
	}

	@Implementation
	protected static void OnInputString(String strRst) {
		Cocos2dxEngine.receive("OnInputString", strRst);
	}

	@Implementation
	protected static void OnInitAdsRst(String strRst) {
		Cocos2dxEngine.receive("OnInitAdsRst", strRst);
	}

	@Implementation
	protected static void OnShowAdsRst(String strRst) {
		Cocos2dxEngine.receive("OnShowAdsRst", strRst);
	}

	@Implementation
	protected static void StartIndicatorView() {
		Cocos2dxEngine.receive("StartIndicatorView");
	}

	@Implementation
	protected static void StopIndicatorView() {
		Cocos2dxEngine.receive("StopIndicatorView");
	}

	@Implementation
	protected static void OnAutoPatch(int size) {
		Cocos2dxEngine.receive("OnAutoPatch", size);
	}

	@Implementation
	protected static void OnGetKeychainItem(String value) {
		Cocos2dxEngine.receive("OnGetKeychainItem", value);
	}

	@Implementation
	protected static void OnNetworkStatusChanged(int status, int networkType) {
		Cocos2dxEngine.receive("OnNetworkStatusChanged", status, networkType);
	}

	@Implementation
	protected static void OnOpenUrlRst(int rst) {
		Cocos2dxEngine.receive("OnOpenUrlRst", rst);
	}

	@Implementation
	protected static void OnGetClipboardString(String szString) {
		Cocos2dxEngine.receive("OnGetClipboardString", szString);
	}

	@Implementation
	protected static void SetDefaultAlphaPixelFormat(int nFormat, int nSet) {
		Cocos2dxEngine.receive("SetDefaultAlphaPixelFormat", nFormat, nSet);
	}

	@Implementation
	protected static void Transmit(int nType, int nFlag, String strData) {
		Cocos2dxEngine.receive("Transmit", nType, nFlag, strData);
	}

	@Implementation
	protected static void GetDeviceIdRst(String szDeviceId) {
		Cocos2dxEngine.receive("GetDeviceIdRst", szDeviceId);
	}

	@Implementation
	protected static void GetWiFiIdRst(String szDeviceId) {
		Cocos2dxEngine.receive("GetWiFiIdRst", szDeviceId);
	}

	@Implementation
	protected static void GetWiFiIdExRst(String szDeviceId) {
		Cocos2dxEngine.receive("GetWiFiIdExRst", szDeviceId);
	}

	@Implementation
	protected static void GetAndroidIdRst(String szDeviceId) {
		Cocos2dxEngine.receive("GetAndroidIdRst", szDeviceId);
	}

	@Implementation
	protected static void GetAndUniqueIdRst(String szDeviceId) {
		Cocos2dxEngine.receive("GetAndUniqueIdRst", szDeviceId);
	}

	@Implementation
	protected static void GetPicRst(String szPath) {
		Cocos2dxEngine.receive("GetPicRst", szPath);
	}

	@Implementation
	protected static void CloseCallboard() {
		Cocos2dxEngine.receive("CloseCallboard");
	}
}
