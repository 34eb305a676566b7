/*
 * Maps each SDK command result to a named callback by reading the return code in msg.what: zero
 * picks the success callback and anything else picks the failure one. The login result is the only
 * one split further by its specific code. Nothing in this class chooses N; whoever calls
 * handleMessageN through the MessageHandler interface decides which method runs. The class keeps
 * no state, and it passes the same msg reference into each callback, so arg1, arg2, what and obj
 * stay readable in the subclass. A few commands dispatch success only, so their failures produce
 * no callback at all.
 */
package com.welrolio.myipcviewer.callback;

import android.os.Message;

/**
 * Turns SDK results into named callbacks. handleMessageN gets the result of SDK command N (what =
 * the SDK return code, 0 = success; obj = the command's data) and calls the callbacks below; their
 * bodies are empty, so a subclass overrides only the ones it uses. Commands the app does not send
 * have empty handleMessageN bodies.
 */
public class SdkResultCallback implements MessageHandler
{
	// SDK return codes; any other non-zero code is a plain failure
	static final int OK = 0;
	/**
	 * These codes are package-private, so a subclass in another package cannot name them and must
	 * compare msg.what with the raw numbers. Only handleMessage5 tells them apart; every other
	 * handler compares against OK alone.
	 */
	static final int USER_OR_PWD_ERR = 2;
	/**
	 * Code 3 has this meaning only in the login switch. In a delete result, handleMessage118
	 * passes the same number on to onDeletePresetPointFail with no special case.
	 */
	static final int EXCEED_MAX_USER = 3;
	static final int NO_PERMISSION = 4;
	/**
	 * TIMEOUT is 5 and REFUSED is 6, but the login switch tests TIMEOUT first. The order of the
	 * cases has no effect, because each code matches at most one case.
	 */
	static final int TIMEOUT = 5;
	static final int REFUSED = 6;
	/**
	 * A code of 1, or any code above 7 or below 0, has no constant here and falls to onLoginFail
	 * in the login switch.
	 */
	static final int OFFLINE = 7;

	// login
	public void onLoginOk(Message msg) {}
	/**
	 * Called for login code 2 only. Like every callback here its body is empty, so a failed login
	 * causes no reaction until a subclass overrides the matching method.
	 */
	public void onUserOrPwdError(Message msg) {}
	public void onLoginExceedMaxUser(Message msg) {}
	public void onNoPermission(Message msg) {}
	public void onCameraOffline(Message msg) {}
	public void onLoginRefused(Message msg) {}
	public void onLoginTimeout(Message msg) {}
	/**
	 * Catch-all for login codes without a named case, for example what = 1 or what = -1. A
	 * subclass that must show the exact code reads msg.what here.
	 */
	public void onLoginFail(Message msg) {}

	// live video, audio, talk, snapshot, record
	public void onOpenVideoSucc(Message msg) {}
	/**
	 * Reached for any non-zero result of command 9, including codes 2 to 7. Outside login those
	 * codes have no separate callback, so they all arrive here.
	 */
	public void onOpenVideoFail(Message msg) {}
	public void onOpenAudioSucc(Message msg) {}
	public void onOpenAudioFail(Message msg) {}
	/**
	 * For each paired command exactly one of the two callbacks runs per message, chosen only by
	 * whether msg.what equals OK.
	 */
	public void onCloseAudioSucc(Message msg) {}
	public void onCloseAudioFail(Message msg) {}
	public void onOpenTalkSucc(Message msg) {}
	public void onOpenTalkFail(Message msg) {}
	public void onCloseTalkSucc(Message msg) {}
	public void onCloseTalkFail(Message msg) {}
	public void onSnapSucc(Message msg) {}
	public void onSnapFail(Message msg) {}
	public void onStartRecordSucc(Message msg) {}
	public void onStartRecordFail(Message msg) {}
	/**
	 * Has no failure partner. handleMessage18 calls this on code 0 and does nothing for any other
	 * code, so a failed stop is silent unless a subclass overrides handleMessage18 itself.
	 */
	public void onStopRecordSucc(Message msg) {}

	// camera user name and password
	public void onChangeUsernameAndPwdTogetherSucc(Message msg) {}
	/**
	 * Reached from handleMessage30 for any non-zero code. It receives the same msg, so its what
	 * field still holds the SDK code.
	 */
	public void onChangeUsernameAndPwdTogetherFail(Message msg) {}

	// image, stream and volume
	public void onSetMirrorSucc(Message msg) {}
	public void onSetMirrorFail(Message msg) {}
	public void onSetFlipSucc(Message msg) {}
	public void onSetFlipFail(Message msg) {}
	public void onSetHdsdSucc(Message msg) {}
	public void onSetHdsdFail(Message msg) {}
	/**
	 * Gets the result of command 48. Per the class contract, obj holds the command's data; this
	 * class never reads it, so the subclass does all decoding.
	 */
	public void onGetStreamTypeSucc(Message msg) {}
	public void onGetStreamTypeFail(Message msg) {}
	public void onGetAudioVolumeSucc(Message msg) {}
	public void onGetAudioVolumeFail(Message msg) {}
	public void onSetAudioVolumeSucc(Message msg) {}
	/**
	 * On a failed volume set this runs first and onChangeVolumeFail second, both with the same
	 * msg.
	 */
	public void onSetAudioVolumeFail(Message msg) {}
	/**
	 * Called only from handleMessage224, and only after onSetAudioVolumeFail. A subclass can
	 * therefore keep user feedback here, apart from state handling in the other callback, without
	 * it running twice.
	 */
	public void onChangeVolumeFail(Message msg) {}

	// presets and cruise maps
	public void onAddPresetPointSucc(Message msg) {}
	/**
	 * Reached from handleMessage117 on any non-zero code.
	 */
	public void onAddPresetPointFail(Message msg) {}
	public void onDeletePresetPointSucc(Message msg) {}
	/**
	 * Reached from handleMessage118 for every non-zero code. Codes 3 and 4 are not split out, so a
	 * subclass that needs them tests msg.what itself.
	 */
	public void onDeletePresetPointFail(Message msg) {}
	/**
	 * Called with the result of command 120. Any list data arrives in msg.obj exactly as the
	 * sender set it.
	 */
	public void onGetPresetPointListSucc(Message msg) {}
	public void onGetPresetPointListFail(Message msg) {}
	public void onGetCruiseMapListSucc(Message msg) {}
	public void onGetCruiseMapListFail(Message msg) {}

	// device info and state
	public void onGetDevInfoSucc(Message msg) {}
	/**
	 * Overrides must use this exact name, with Failure. A subclass method named onGetDevInfoFail
	 * would not override anything here and would never be called from handleMessage126.
	 */
	public void onGetDevInfoFailure(Message msg) {}
	/**
	 * Only success is dispatched for command 127, so a failed request reaches no callback.
	 */
	public void onGetProductAllInfoSucc(Message msg) {}
	public void onGetDevStateSucc(Message msg) {}
	/**
	 * Reached from handleMessage128 on any non-zero code.
	 */
	public void onGetDevStateFail(Message msg) {}

	// infrared LED
	public void onOpenInfraLedSucc(Message msg) {}
	/**
	 * Any non-zero result from command 131 arrives here.
	 */
	public void onOpenInfraLedFail(Message msg) {}
	public void onCloseInfraLedSucc(Message msg) {}
	/**
	 * Any non-zero result from command 132 arrives here.
	 */
	public void onCloseInfraLedFail(Message msg) {}
	/**
	 * Shared by commands 134 and 136, so one override handles both. The callback cannot tell from
	 * its name which command finished; it must inspect msg.
	 */
	public void onSetInfraLedConfigSucc(Message msg) {}
	/**
	 * Called for a non-zero code from either command 134 or command 136.
	 */
	public void onSetInfraLedConfigFail(Message msg) {}

	// music
	public void onGetMusicPlayStateSucc(Message msg) {}
	/**
	 * Reached from handleMessage204 on any non-zero code.
	 */
	public void onGetMusicPlayStateFail(Message msg) {}
	/**
	 * Commands 205 and 207 dispatch success only, so neither a failed play nor a failed stop
	 * reaches a callback.
	 */
	public void onMusicPlaySucc(Message msg) {}
	public void onMusicStopSucc(Message msg) {}

	// cloud (Dropbox) config
	public void onDropboxInfo(Message msg) {}
	/**
	 * Any non-zero code from command 209 arrives here.
	 */
	public void onDropboxInfoFailed(Message msg) {}
	public void onAuthSuccess(Message msg) {}
	/**
	 * Any non-zero code from command 210 arrives here.
	 */
	public void onAuthFailed(Message msg) {}

	// overridden by subclasses, but no command in the app sends their result
	public void onSaveSnapSucc(Message msg) {}
	/**
	 * No handleMessageN in this class calls this callback or any other in this group. Overriding
	 * one changes behaviour only if the subclass calls it from its own code.
	 */
	public void onSetStreamParamSucc(Message msg) {}
	public void onSetStreamParamFail(Message msg) {}
	public void onGetFlipSucc(Message msg) {}
	public void onGetMirrorSucc(Message msg) {}
	public void onGetBrightnessSucc(Message msg) {}
	public void onGetContrastSucc(Message msg) {}
	public void onGetInfraLedConfigSucc(Message msg) {}
	public void onGetInfraLedConfigFail(Message msg) {}
	public void onMusicPauseSucc(Message msg) {}
	/**
	 * Like the rest of this group, these email callbacks are reached from no handler here, so an
	 * override alone does nothing.
	 */
	public void onEmailInfo(Message msg) {}
	public void onEmailInfoFailed(Message msg) {}
	public void onEmailSetSuccess(Message msg) {}
	public void onEmailSetFailed(Message msg) {}

	/**
	 * Commands 1 to 4 have empty bodies, so their results are dropped. A subclass that needs one
	 * must override the handleMessageN method itself, because no named callback exists for it.
	 */
	@Override public void handleMessage1(Message msg) {}
	@Override public void handleMessage2(Message msg) {}
	@Override public void handleMessage3(Message msg) {}
	@Override public void handleMessage4(Message msg) {}

	/**
	 * The only handler that splits failures by code: 0 and 2 to 7 each have a callback, and the
	 * rest go to onLoginFail. For example, what = 7 calls onCameraOffline and what = 9 calls
	 * onLoginFail.
	 */
	@Override
	public void handleMessage5(Message msg)
	{
		// login (arg2 = handle, obj = the camera when sent by CameraLoginThread)
		switch (msg.what)
		{
		// Every case ends in break, so exactly one callback runs per login result.
		case OK: onLoginOk(msg); break;
		case USER_OR_PWD_ERR: onUserOrPwdError(msg); break;
		case EXCEED_MAX_USER: onLoginExceedMaxUser(msg); break;
		case NO_PERMISSION: onNoPermission(msg); break;
		case TIMEOUT: onLoginTimeout(msg); break;
		case REFUSED: onLoginRefused(msg); break;
		case OFFLINE: onCameraOffline(msg); break;
		// Also takes code 1, which has no constant, and any negative code.
		default: onLoginFail(msg); break;
		}
	}

	/**
	 * Commands 6 to 8 are dropped without a callback.
	 */
	@Override public void handleMessage6(Message msg) {}
	@Override public void handleMessage7(Message msg) {}
	@Override public void handleMessage8(Message msg) {}

	/**
	 * The two-way handlers below all follow one rule: what == OK picks success, and any other
	 * value picks failure, whatever the number.
	 */
	@Override
	public void handleMessage9(Message msg)
	{
		if (msg.what == OK) onOpenVideoSucc(msg); else onOpenVideoFail(msg);
	}

	/**
	 * Command 10's result is dropped here.
	 */
	@Override public void handleMessage10(Message msg) {}

	@Override
	public void handleMessage11(Message msg)
	{
		if (msg.what == OK) onOpenAudioSucc(msg); else onOpenAudioFail(msg);
	}

	@Override
	public void handleMessage12(Message msg)
	{
		if (msg.what == OK) onCloseAudioSucc(msg); else onCloseAudioFail(msg);
	}

	@Override
	public void handleMessage13(Message msg)
	{
		if (msg.what == OK) onOpenTalkSucc(msg); else onOpenTalkFail(msg);
	}

	@Override
	public void handleMessage14(Message msg)
	{
		if (msg.what == OK) onCloseTalkSucc(msg); else onCloseTalkFail(msg);
	}

	/**
	 * Command 15 is dropped; snapshot results come through command 16.
	 */
	@Override public void handleMessage15(Message msg) {}

	@Override
	public void handleMessage16(Message msg)
	{
		if (msg.what == OK) onSnapSucc(msg); else onSnapFail(msg);
	}

	/**
	 * Unlike stop-record in handleMessage18, a failed start reaches onStartRecordFail.
	 */
	@Override
	public void handleMessage17(Message msg)
	{
		if (msg.what == OK) onStartRecordSucc(msg); else onStartRecordFail(msg);
	}

	/**
	 * Success-only: a non-zero stop-record code makes no call at all.
	 */
	@Override
	public void handleMessage18(Message msg)
	{
		if (msg.what == OK) onStopRecordSucc(msg);
	}

	/**
	 * Commands 19 through 29 reach no callback.
	 */
	@Override public void handleMessage19(Message msg) {}
	@Override public void handleMessage20(Message msg) {}
	@Override public void handleMessage21(Message msg) {}
	@Override public void handleMessage22(Message msg) {}
	@Override public void handleMessage23(Message msg) {}
	@Override public void handleMessage24(Message msg) {}
	@Override public void handleMessage25(Message msg) {}
	@Override public void handleMessage26(Message msg) {}
	@Override public void handleMessage27(Message msg) {}
	@Override public void handleMessage28(Message msg) {}
	@Override public void handleMessage29(Message msg) {}

	/**
	 * Only this pair of callbacks exists for the user name and password; no other handler here
	 * reports a result for them.
	 */
	@Override
	public void handleMessage30(Message msg)
	{
		if (msg.what == OK) onChangeUsernameAndPwdTogetherSucc(msg); else onChangeUsernameAndPwdTogetherFail(msg);
	}

	/**
	 * Commands 31 to 34 are dropped.
	 */
	@Override public void handleMessage31(Message msg) {}
	@Override public void handleMessage32(Message msg) {}
	@Override public void handleMessage33(Message msg) {}
	@Override public void handleMessage34(Message msg) {}

	@Override
	public void handleMessage35(Message msg)
	{
		if (msg.what == OK) onSetMirrorSucc(msg); else onSetMirrorFail(msg);
	}

	@Override
	public void handleMessage36(Message msg)
	{
		if (msg.what == OK) onSetFlipSucc(msg); else onSetFlipFail(msg);
	}

	/**
	 * Commands 37 to 44 are dropped. onGetFlipSucc and onGetMirrorSucc are called from none of
	 * these handlers or any other.
	 */
	@Override public void handleMessage37(Message msg) {}
	@Override public void handleMessage38(Message msg) {}
	@Override public void handleMessage39(Message msg) {}
	@Override public void handleMessage40(Message msg) {}
	@Override public void handleMessage41(Message msg) {}
	@Override public void handleMessage42(Message msg) {}
	@Override public void handleMessage43(Message msg) {}
	@Override public void handleMessage44(Message msg) {}

	/**
	 * A non-zero code from command 45 reaches onSetHdsdFail.
	 */
	@Override
	public void handleMessage45(Message msg)
	{
		if (msg.what == OK) onSetHdsdSucc(msg); else onSetHdsdFail(msg);
	}

	/**
	 * Commands 46 and 47 are dropped.
	 */
	@Override public void handleMessage46(Message msg) {}
	@Override public void handleMessage47(Message msg) {}

	@Override
	public void handleMessage48(Message msg)
	{
		if (msg.what == OK) onGetStreamTypeSucc(msg); else onGetStreamTypeFail(msg);
	}

	/**
	 * Commands 49 to 77 are dropped. The volume read is handled at 78 and the volume write at 224,
	 * so volume behaviour spans two distant handlers.
	 */
	@Override public void handleMessage49(Message msg) {}
	@Override public void handleMessage50(Message msg) {}
	@Override public void handleMessage51(Message msg) {}
	@Override public void handleMessage52(Message msg) {}
	@Override public void handleMessage53(Message msg) {}
	@Override public void handleMessage54(Message msg) {}
	@Override public void handleMessage55(Message msg) {}
	@Override public void handleMessage56(Message msg) {}
	@Override public void handleMessage57(Message msg) {}
	@Override public void handleMessage58(Message msg) {}
	@Override public void handleMessage59(Message msg) {}
	@Override public void handleMessage60(Message msg) {}
	@Override public void handleMessage61(Message msg) {}
	@Override public void handleMessage62(Message msg) {}
	@Override public void handleMessage63(Message msg) {}
	@Override public void handleMessage64(Message msg) {}
	@Override public void handleMessage65(Message msg) {}
	@Override public void handleMessage66(Message msg) {}
	@Override public void handleMessage67(Message msg) {}
	@Override public void handleMessage68(Message msg) {}
	@Override public void handleMessage69(Message msg) {}
	@Override public void handleMessage70(Message msg) {}
	@Override public void handleMessage71(Message msg) {}
	@Override public void handleMessage72(Message msg) {}
	@Override public void handleMessage73(Message msg) {}
	@Override public void handleMessage74(Message msg) {}
	@Override public void handleMessage75(Message msg) {}
	@Override public void handleMessage76(Message msg) {}
	@Override public void handleMessage77(Message msg) {}

	/**
	 * A non-zero code reaches onGetAudioVolumeFail; only a failed set, at 224, adds the second
	 * failure callback.
	 */
	@Override
	public void handleMessage78(Message msg)
	{
		if (msg.what == OK) onGetAudioVolumeSucc(msg); else onGetAudioVolumeFail(msg);
	}

	/**
	 * Commands 79 to 116 are dropped.
	 */
	@Override public void handleMessage79(Message msg) {}
	@Override public void handleMessage80(Message msg) {}
	@Override public void handleMessage81(Message msg) {}
	@Override public void handleMessage82(Message msg) {}
	@Override public void handleMessage83(Message msg) {}
	@Override public void handleMessage84(Message msg) {}
	@Override public void handleMessage85(Message msg) {}
	@Override public void handleMessage86(Message msg) {}
	@Override public void handleMessage87(Message msg) {}
	@Override public void handleMessage88(Message msg) {}
	@Override public void handleMessage89(Message msg) {}
	@Override public void handleMessage90(Message msg) {}
	@Override public void handleMessage91(Message msg) {}
	@Override public void handleMessage92(Message msg) {}
	@Override public void handleMessage93(Message msg) {}
	@Override public void handleMessage94(Message msg) {}
	@Override public void handleMessage95(Message msg) {}
	@Override public void handleMessage96(Message msg) {}
	@Override public void handleMessage97(Message msg) {}
	@Override public void handleMessage98(Message msg) {}
	@Override public void handleMessage99(Message msg) {}
	@Override public void handleMessage100(Message msg) {}
	@Override public void handleMessage101(Message msg) {}
	@Override public void handleMessage102(Message msg) {}
	@Override public void handleMessage103(Message msg) {}
	@Override public void handleMessage104(Message msg) {}
	@Override public void handleMessage105(Message msg) {}
	@Override public void handleMessage106(Message msg) {}
	@Override public void handleMessage107(Message msg) {}
	@Override public void handleMessage108(Message msg) {}
	@Override public void handleMessage109(Message msg) {}
	@Override public void handleMessage110(Message msg) {}
	@Override public void handleMessage111(Message msg) {}
	@Override public void handleMessage112(Message msg) {}
	@Override public void handleMessage113(Message msg) {}
	@Override public void handleMessage114(Message msg) {}
	@Override public void handleMessage115(Message msg) {}
	@Override public void handleMessage116(Message msg) {}

	@Override
	public void handleMessage117(Message msg)
	{
		if (msg.what == OK) onAddPresetPointSucc(msg); else onAddPresetPointFail(msg);
	}

	/**
	 * For example, what = 4 calls onDeletePresetPointFail, just as what = 5 would.
	 */
	@Override
	public void handleMessage118(Message msg)
	{
		// what is the list's result: 3 and 4 are the specific delete errors
		if (msg.what == OK) onDeletePresetPointSucc(msg); else onDeletePresetPointFail(msg);
	}

	/**
	 * Command 119 falls between the delete and list results and is dropped.
	 */
	@Override public void handleMessage119(Message msg) {}

	@Override
	public void handleMessage120(Message msg)
	{
		if (msg.what == OK) onGetPresetPointListSucc(msg); else onGetPresetPointListFail(msg);
	}

	@Override
	public void handleMessage121(Message msg)
	{
		if (msg.what == OK) onGetCruiseMapListSucc(msg); else onGetCruiseMapListFail(msg);
	}

	/**
	 * Commands 122 to 125 are dropped.
	 */
	@Override public void handleMessage122(Message msg) {}
	@Override public void handleMessage123(Message msg) {}
	@Override public void handleMessage124(Message msg) {}
	@Override public void handleMessage125(Message msg) {}

	@Override
	public void handleMessage126(Message msg)
	{
		if (msg.what == OK) onGetDevInfoSucc(msg); else onGetDevInfoFailure(msg);
	}

	/**
	 * Success-only, so a failed product-info request is silent. onGetDevInfoFailure covers command
	 * 126 only.
	 */
	@Override
	public void handleMessage127(Message msg)
	{
		if (msg.what == OK) onGetProductAllInfoSucc(msg);
	}

	@Override
	public void handleMessage128(Message msg)
	{
		if (msg.what == OK) onGetDevStateSucc(msg); else onGetDevStateFail(msg);
	}

	/**
	 * Commands 129 and 130 are dropped.
	 */
	@Override public void handleMessage129(Message msg) {}
	@Override public void handleMessage130(Message msg) {}

	@Override
	public void handleMessage131(Message msg)
	{
		if (msg.what == OK) onOpenInfraLedSucc(msg); else onOpenInfraLedFail(msg);
	}

	@Override
	public void handleMessage132(Message msg)
	{
		if (msg.what == OK) onCloseInfraLedSucc(msg); else onCloseInfraLedFail(msg);
	}

	/**
	 * Command 133 is dropped.
	 */
	@Override public void handleMessage133(Message msg) {}

	/**
	 * Same two callbacks as handleMessage136, so a success from either command looks identical
	 * unless msg is inspected.
	 */
	@Override
	public void handleMessage134(Message msg)
	{
		// IR auto; arg2 = the mode
		if (msg.what == OK) onSetInfraLedConfigSucc(msg); else onSetInfraLedConfigFail(msg);
	}

	/**
	 * Command 135 is dropped, so only the set commands on either side of it report IR config
	 * results. onGetInfraLedConfigSucc is never called.
	 */
	@Override public void handleMessage135(Message msg) {}

	@Override
	public void handleMessage136(Message msg)
	{
		// IR schedule; arg2 = the mode
		if (msg.what == OK) onSetInfraLedConfigSucc(msg); else onSetInfraLedConfigFail(msg);
	}

	/**
	 * Commands 137 through 203 are dropped, the longest run before the music commands.
	 */
	@Override public void handleMessage137(Message msg) {}
	@Override public void handleMessage138(Message msg) {}
	@Override public void handleMessage139(Message msg) {}
	@Override public void handleMessage140(Message msg) {}
	@Override public void handleMessage141(Message msg) {}
	@Override public void handleMessage142(Message msg) {}
	@Override public void handleMessage143(Message msg) {}
	@Override public void handleMessage144(Message msg) {}
	@Override public void handleMessage145(Message msg) {}
	@Override public void handleMessage146(Message msg) {}
	@Override public void handleMessage147(Message msg) {}
	@Override public void handleMessage148(Message msg) {}
	@Override public void handleMessage149(Message msg) {}
	@Override public void handleMessage150(Message msg) {}
	@Override public void handleMessage151(Message msg) {}
	@Override public void handleMessage152(Message msg) {}
	@Override public void handleMessage153(Message msg) {}
	@Override public void handleMessage154(Message msg) {}
	@Override public void handleMessage155(Message msg) {}
	@Override public void handleMessage156(Message msg) {}
	@Override public void handleMessage157(Message msg) {}
	@Override public void handleMessage158(Message msg) {}
	@Override public void handleMessage159(Message msg) {}
	@Override public void handleMessage160(Message msg) {}
	@Override public void handleMessage161(Message msg) {}
	@Override public void handleMessage162(Message msg) {}
	@Override public void handleMessage163(Message msg) {}
	@Override public void handleMessage164(Message msg) {}
	@Override public void handleMessage165(Message msg) {}
	@Override public void handleMessage166(Message msg) {}
	@Override public void handleMessage167(Message msg) {}
	@Override public void handleMessage168(Message msg) {}
	@Override public void handleMessage169(Message msg) {}
	@Override public void handleMessage170(Message msg) {}
	@Override public void handleMessage171(Message msg) {}
	@Override public void handleMessage172(Message msg) {}
	@Override public void handleMessage173(Message msg) {}
	@Override public void handleMessage174(Message msg) {}
	@Override public void handleMessage175(Message msg) {}
	@Override public void handleMessage176(Message msg) {}
	@Override public void handleMessage177(Message msg) {}
	@Override public void handleMessage178(Message msg) {}
	@Override public void handleMessage179(Message msg) {}
	@Override public void handleMessage180(Message msg) {}
	@Override public void handleMessage181(Message msg) {}
	@Override public void handleMessage182(Message msg) {}
	@Override public void handleMessage183(Message msg) {}
	@Override public void handleMessage184(Message msg) {}
	@Override public void handleMessage185(Message msg) {}
	@Override public void handleMessage186(Message msg) {}
	@Override public void handleMessage187(Message msg) {}
	@Override public void handleMessage188(Message msg) {}
	@Override public void handleMessage189(Message msg) {}
	@Override public void handleMessage190(Message msg) {}
	@Override public void handleMessage191(Message msg) {}
	@Override public void handleMessage192(Message msg) {}
	@Override public void handleMessage193(Message msg) {}
	@Override public void handleMessage194(Message msg) {}
	@Override public void handleMessage195(Message msg) {}
	@Override public void handleMessage196(Message msg) {}
	@Override public void handleMessage197(Message msg) {}
	@Override public void handleMessage198(Message msg) {}
	@Override public void handleMessage199(Message msg) {}
	@Override public void handleMessage200(Message msg) {}
	@Override public void handleMessage201(Message msg) {}
	@Override public void handleMessage202(Message msg) {}
	@Override public void handleMessage203(Message msg) {}

	@Override
	public void handleMessage204(Message msg)
	{
		if (msg.what == OK) onGetMusicPlayStateSucc(msg); else onGetMusicPlayStateFail(msg);
	}

	/**
	 * Success-only, like 207: a failure to start playback makes no call.
	 */
	@Override
	public void handleMessage205(Message msg)
	{
		if (msg.what == OK) onMusicPlaySucc(msg);
	}

	/**
	 * Command 206 is dropped, so onMusicPauseSucc is not reached from here.
	 */
	@Override public void handleMessage206(Message msg) {}

	@Override
	public void handleMessage207(Message msg)
	{
		if (msg.what == OK) onMusicStopSucc(msg);
	}

	/**
	 * Command 208 is dropped.
	 */
	@Override public void handleMessage208(Message msg) {}

	@Override
	public void handleMessage209(Message msg)
	{
		if (msg.what == OK) onDropboxInfo(msg); else onDropboxInfoFailed(msg);
	}

	@Override
	public void handleMessage210(Message msg)
	{
		if (msg.what == OK) onAuthSuccess(msg); else onAuthFailed(msg);
	}

	/**
	 * Commands 211 to 223 are dropped.
	 */
	@Override public void handleMessage211(Message msg) {}
	@Override public void handleMessage212(Message msg) {}
	@Override public void handleMessage213(Message msg) {}
	@Override public void handleMessage214(Message msg) {}
	@Override public void handleMessage215(Message msg) {}
	@Override public void handleMessage216(Message msg) {}
	@Override public void handleMessage217(Message msg) {}
	@Override public void handleMessage218(Message msg) {}
	@Override public void handleMessage219(Message msg) {}
	@Override public void handleMessage220(Message msg) {}
	@Override public void handleMessage221(Message msg) {}
	@Override public void handleMessage222(Message msg) {}
	@Override public void handleMessage223(Message msg) {}

	@Override
	public void handleMessage224(Message msg)
	{
		// a failed set also shows the set-volume failure toast (onChangeVolumeFail)
		if (msg.what == OK)
			onSetAudioVolumeSucc(msg);
		else
		{
			// Runs before onChangeVolumeFail, so a subclass that overrides both sees them in this
			// order within one message.
			onSetAudioVolumeFail(msg);
			onChangeVolumeFail(msg);
		}
	}

	/**
	 * From 225 up to 478 every handler is empty, so results for these commands are dropped unless
	 * a subclass overrides the exact handleMessageN.
	 */
	@Override public void handleMessage225(Message msg) {}
	@Override public void handleMessage226(Message msg) {}
	@Override public void handleMessage227(Message msg) {}
	@Override public void handleMessage228(Message msg) {}
	@Override public void handleMessage229(Message msg) {}
	@Override public void handleMessage230(Message msg) {}
	@Override public void handleMessage231(Message msg) {}
	@Override public void handleMessage232(Message msg) {}
	@Override public void handleMessage233(Message msg) {}
	@Override public void handleMessage234(Message msg) {}
	@Override public void handleMessage235(Message msg) {}
	@Override public void handleMessage236(Message msg) {}
	@Override public void handleMessage237(Message msg) {}
	@Override public void handleMessage238(Message msg) {}
	@Override public void handleMessage239(Message msg) {}
	@Override public void handleMessage240(Message msg) {}
	@Override public void handleMessage241(Message msg) {}
	@Override public void handleMessage242(Message msg) {}
	@Override public void handleMessage243(Message msg) {}
	@Override public void handleMessage244(Message msg) {}
	@Override public void handleMessage245(Message msg) {}
	@Override public void handleMessage246(Message msg) {}
	@Override public void handleMessage247(Message msg) {}
	@Override public void handleMessage248(Message msg) {}
	@Override public void handleMessage249(Message msg) {}
	@Override public void handleMessage250(Message msg) {}
	@Override public void handleMessage251(Message msg) {}
	@Override public void handleMessage252(Message msg) {}
	@Override public void handleMessage253(Message msg) {}
	@Override public void handleMessage254(Message msg) {}
	@Override public void handleMessage255(Message msg) {}
	@Override public void handleMessage256(Message msg) {}
	@Override public void handleMessage257(Message msg) {}
	@Override public void handleMessage258(Message msg) {}
	@Override public void handleMessage259(Message msg) {}
	@Override public void handleMessage260(Message msg) {}
	@Override public void handleMessage261(Message msg) {}
	@Override public void handleMessage262(Message msg) {}
	@Override public void handleMessage263(Message msg) {}
	@Override public void handleMessage264(Message msg) {}
	@Override public void handleMessage265(Message msg) {}
	@Override public void handleMessage266(Message msg) {}
	@Override public void handleMessage267(Message msg) {}
	@Override public void handleMessage268(Message msg) {}
	@Override public void handleMessage269(Message msg) {}
	@Override public void handleMessage270(Message msg) {}
	@Override public void handleMessage271(Message msg) {}
	@Override public void handleMessage272(Message msg) {}
	@Override public void handleMessage273(Message msg) {}
	@Override public void handleMessage274(Message msg) {}
	@Override public void handleMessage275(Message msg) {}
	@Override public void handleMessage276(Message msg) {}
	@Override public void handleMessage277(Message msg) {}
	@Override public void handleMessage278(Message msg) {}
	@Override public void handleMessage279(Message msg) {}
	@Override public void handleMessage280(Message msg) {}
	@Override public void handleMessage281(Message msg) {}
	@Override public void handleMessage282(Message msg) {}
	@Override public void handleMessage283(Message msg) {}
	@Override public void handleMessage284(Message msg) {}
	@Override public void handleMessage285(Message msg) {}
	@Override public void handleMessage286(Message msg) {}
	@Override public void handleMessage287(Message msg) {}
	@Override public void handleMessage288(Message msg) {}
	@Override public void handleMessage289(Message msg) {}
	@Override public void handleMessage290(Message msg) {}
	@Override public void handleMessage291(Message msg) {}
	@Override public void handleMessage292(Message msg) {}
	@Override public void handleMessage293(Message msg) {}
	@Override public void handleMessage294(Message msg) {}
	@Override public void handleMessage295(Message msg) {}
	@Override public void handleMessage296(Message msg) {}
	@Override public void handleMessage297(Message msg) {}
	@Override public void handleMessage298(Message msg) {}
	@Override public void handleMessage299(Message msg) {}
	@Override public void handleMessage300(Message msg) {}
	@Override public void handleMessage301(Message msg) {}
	@Override public void handleMessage302(Message msg) {}
	@Override public void handleMessage303(Message msg) {}
	@Override public void handleMessage304(Message msg) {}
	@Override public void handleMessage305(Message msg) {}
	@Override public void handleMessage306(Message msg) {}
	@Override public void handleMessage307(Message msg) {}
	@Override public void handleMessage308(Message msg) {}
	@Override public void handleMessage309(Message msg) {}
	@Override public void handleMessage310(Message msg) {}
	@Override public void handleMessage311(Message msg) {}
	@Override public void handleMessage312(Message msg) {}
	@Override public void handleMessage313(Message msg) {}
	@Override public void handleMessage314(Message msg) {}
	@Override public void handleMessage315(Message msg) {}
	@Override public void handleMessage316(Message msg) {}
	@Override public void handleMessage317(Message msg) {}
	@Override public void handleMessage318(Message msg) {}
	@Override public void handleMessage319(Message msg) {}
	@Override public void handleMessage320(Message msg) {}
	@Override public void handleMessage321(Message msg) {}
	@Override public void handleMessage322(Message msg) {}
	@Override public void handleMessage323(Message msg) {}
	@Override public void handleMessage324(Message msg) {}
	@Override public void handleMessage325(Message msg) {}
	@Override public void handleMessage326(Message msg) {}
	@Override public void handleMessage327(Message msg) {}
	@Override public void handleMessage328(Message msg) {}
	@Override public void handleMessage329(Message msg) {}
	@Override public void handleMessage330(Message msg) {}
	@Override public void handleMessage331(Message msg) {}
	@Override public void handleMessage332(Message msg) {}
	@Override public void handleMessage333(Message msg) {}
	@Override public void handleMessage334(Message msg) {}
	@Override public void handleMessage335(Message msg) {}
	@Override public void handleMessage336(Message msg) {}
	@Override public void handleMessage337(Message msg) {}
	@Override public void handleMessage338(Message msg) {}
	@Override public void handleMessage339(Message msg) {}
	@Override public void handleMessage340(Message msg) {}
	@Override public void handleMessage341(Message msg) {}
	@Override public void handleMessage342(Message msg) {}
	@Override public void handleMessage343(Message msg) {}
	@Override public void handleMessage344(Message msg) {}
	@Override public void handleMessage345(Message msg) {}
	@Override public void handleMessage346(Message msg) {}
	@Override public void handleMessage347(Message msg) {}
	@Override public void handleMessage348(Message msg) {}
	@Override public void handleMessage349(Message msg) {}
	@Override public void handleMessage350(Message msg) {}
	@Override public void handleMessage351(Message msg) {}
	@Override public void handleMessage352(Message msg) {}
	@Override public void handleMessage353(Message msg) {}
	@Override public void handleMessage354(Message msg) {}
	@Override public void handleMessage355(Message msg) {}
	/**
	 * None of the empty stubs reads msg, so a null msg passed to one of them does nothing. The
	 * dispatching handlers above read msg.what and would throw on null.
	 */
	@Override public void handleMessage356(Message msg) {}
	@Override public void handleMessage357(Message msg) {}
	@Override public void handleMessage358(Message msg) {}
	@Override public void handleMessage359(Message msg) {}
	@Override public void handleMessage360(Message msg) {}
	@Override public void handleMessage361(Message msg) {}
	@Override public void handleMessage362(Message msg) {}
	@Override public void handleMessage363(Message msg) {}
	@Override public void handleMessage364(Message msg) {}
	@Override public void handleMessage365(Message msg) {}
	@Override public void handleMessage366(Message msg) {}
	@Override public void handleMessage367(Message msg) {}
	@Override public void handleMessage368(Message msg) {}
	@Override public void handleMessage369(Message msg) {}
	@Override public void handleMessage370(Message msg) {}
	@Override public void handleMessage371(Message msg) {}
	@Override public void handleMessage372(Message msg) {}
	@Override public void handleMessage373(Message msg) {}
	@Override public void handleMessage374(Message msg) {}
	@Override public void handleMessage375(Message msg) {}
	@Override public void handleMessage376(Message msg) {}
	@Override public void handleMessage377(Message msg) {}
	@Override public void handleMessage378(Message msg) {}
	@Override public void handleMessage379(Message msg) {}
	@Override public void handleMessage380(Message msg) {}
	@Override public void handleMessage381(Message msg) {}
	@Override public void handleMessage382(Message msg) {}
	@Override public void handleMessage383(Message msg) {}
	@Override public void handleMessage384(Message msg) {}
	@Override public void handleMessage385(Message msg) {}
	@Override public void handleMessage386(Message msg) {}
	@Override public void handleMessage387(Message msg) {}
	@Override public void handleMessage388(Message msg) {}
	@Override public void handleMessage389(Message msg) {}
	@Override public void handleMessage390(Message msg) {}
	@Override public void handleMessage391(Message msg) {}
	@Override public void handleMessage392(Message msg) {}
	@Override public void handleMessage393(Message msg) {}
	@Override public void handleMessage394(Message msg) {}
	@Override public void handleMessage395(Message msg) {}
	@Override public void handleMessage396(Message msg) {}
	@Override public void handleMessage397(Message msg) {}
	@Override public void handleMessage398(Message msg) {}
	@Override public void handleMessage399(Message msg) {}
	@Override public void handleMessage400(Message msg) {}
	@Override public void handleMessage401(Message msg) {}
	@Override public void handleMessage402(Message msg) {}
	@Override public void handleMessage403(Message msg) {}
	@Override public void handleMessage404(Message msg) {}
	@Override public void handleMessage405(Message msg) {}
	@Override public void handleMessage406(Message msg) {}
	@Override public void handleMessage407(Message msg) {}
	@Override public void handleMessage408(Message msg) {}
	@Override public void handleMessage409(Message msg) {}
	@Override public void handleMessage410(Message msg) {}
	@Override public void handleMessage411(Message msg) {}
	@Override public void handleMessage412(Message msg) {}
	@Override public void handleMessage413(Message msg) {}
	@Override public void handleMessage414(Message msg) {}
	@Override public void handleMessage415(Message msg) {}
	@Override public void handleMessage416(Message msg) {}
	@Override public void handleMessage417(Message msg) {}
	@Override public void handleMessage418(Message msg) {}
	@Override public void handleMessage419(Message msg) {}
	@Override public void handleMessage420(Message msg) {}
	@Override public void handleMessage421(Message msg) {}
	@Override public void handleMessage422(Message msg) {}
	@Override public void handleMessage423(Message msg) {}
	@Override public void handleMessage424(Message msg) {}
	@Override public void handleMessage425(Message msg) {}
	@Override public void handleMessage426(Message msg) {}
	@Override public void handleMessage427(Message msg) {}
	@Override public void handleMessage428(Message msg) {}
	@Override public void handleMessage429(Message msg) {}
	@Override public void handleMessage430(Message msg) {}
	@Override public void handleMessage431(Message msg) {}
	@Override public void handleMessage432(Message msg) {}
	@Override public void handleMessage433(Message msg) {}
	@Override public void handleMessage434(Message msg) {}
	@Override public void handleMessage435(Message msg) {}
	@Override public void handleMessage436(Message msg) {}
	@Override public void handleMessage437(Message msg) {}
	@Override public void handleMessage438(Message msg) {}
	@Override public void handleMessage439(Message msg) {}
	@Override public void handleMessage440(Message msg) {}
	@Override public void handleMessage441(Message msg) {}
	@Override public void handleMessage442(Message msg) {}
	@Override public void handleMessage443(Message msg) {}
	@Override public void handleMessage444(Message msg) {}
	@Override public void handleMessage445(Message msg) {}
	@Override public void handleMessage446(Message msg) {}
	@Override public void handleMessage447(Message msg) {}
	@Override public void handleMessage448(Message msg) {}
	@Override public void handleMessage449(Message msg) {}
	@Override public void handleMessage450(Message msg) {}
	@Override public void handleMessage451(Message msg) {}
	@Override public void handleMessage452(Message msg) {}
	@Override public void handleMessage453(Message msg) {}
	@Override public void handleMessage454(Message msg) {}
	@Override public void handleMessage455(Message msg) {}
	@Override public void handleMessage456(Message msg) {}
	@Override public void handleMessage457(Message msg) {}
	@Override public void handleMessage458(Message msg) {}
	@Override public void handleMessage459(Message msg) {}
	@Override public void handleMessage460(Message msg) {}
	@Override public void handleMessage461(Message msg) {}
	@Override public void handleMessage462(Message msg) {}
	@Override public void handleMessage463(Message msg) {}
	@Override public void handleMessage464(Message msg) {}
	@Override public void handleMessage465(Message msg) {}
	@Override public void handleMessage466(Message msg) {}
	@Override public void handleMessage467(Message msg) {}
	@Override public void handleMessage468(Message msg) {}
	@Override public void handleMessage469(Message msg) {}
	@Override public void handleMessage470(Message msg) {}
	@Override public void handleMessage471(Message msg) {}
	@Override public void handleMessage472(Message msg) {}
	@Override public void handleMessage473(Message msg) {}
	@Override public void handleMessage474(Message msg) {}
	@Override public void handleMessage475(Message msg) {}
	@Override public void handleMessage476(Message msg) {}
	@Override public void handleMessage477(Message msg) {}
	/**
	 * 478 is the highest command number given a method here. As with the rest from 225 onward, a
	 * result that reaches it is dropped.
	 */
	@Override public void handleMessage478(Message msg) {}
}
