/*
 * Shows a styled popup over the lock screen for the PopupItem carried by the launching intent, and
 * either runs that item's action or dismisses it. Every path that dismisses the popup builds a
 * StringTable with a result code and item id, and passes it to CompletionTask together with
 * launchIntent. When the device is locked, the primary button first asks for an unlock and tags
 * itself, so that the next onSkip or onAlternateDismiss callback is ignored once. ActivityHolder
 * keeps a single live instance, and the receivers registered in onCreate and onClick are released
 * in onDestroy.
 */
package com.pririra.launcher.fcc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririra.util.Log;
import com.pririra.util.ResourceUtil;

import e.b.a.b.a;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ocs.ActionLauncher;
import ocs.ActivityHolder;
import ocs.CompletionTask;
import ocs.DeviceInfo;
import ocs.LabelConfig;
import ocs.LabelType;
import ocs.PendingHelper;
import ocs.PopupCallback;
import ocs.PopupEventReceiver;
import ocs.PopupItem;
import ocs.PrefsReader;
import ocs.SecurityType;
import ocs.StringDecoder;
import ocs.StringTable;
import ocs.StringUtil;
import ocs.TextDecoder;
import ocs.UnlockReceiver;

/**
 * Listens for clicks on both buttons and receives the PopupCallback events onSkip and
 * onAlternateDismiss, which close the popup the same way the back key does.
 */
public class FCCServicePopUp extends Activity implements View.OnClickListener, PopupCallback {
	private static final String logTagPrimary = TextDecoder.decode("");
	private static final String logTagSecondary = StringDecoder.decode("");
	private static final String logTagThird = TextDecoder.decode("");
	private static final String logTagFourth = StringDecoder.decode("");
	
	private LinearLayout rootLayout;
	private TextView titleView;

	private TextView messageView;

	private Button primaryButton;
	private Button secondaryButton;

	/**
	 * Registered as the last step of onCreate, so it stays null when onCreate finishes early;
	 * onDestroy unregisters it only if it was set.
	 */
	private PopupEventReceiver eventReceiver;

	private final String labelOne = StringDecoder.decode("");
	private final String labelTwo = TextDecoder.decode("");
	private final String labelThree = StringDecoder.decode("");
	private final String labelFour = TextDecoder.decode("");
	private final String labelFive = StringDecoder.decode("");
	private final String labelSix = TextDecoder.decode("");

	private String itemDesc;

	/**
	 * Read from the intent's serializable extra; onCreate finishes before any UI wiring completes
	 * if it is null, and later methods dereference it without a check.
	 */
	private PopupItem payload;
	/**
	 * Set to this only after onCreate succeeds and cleared in onDestroy, so getActiveCallback
	 * returns null before setup and after teardown.
	 */
	private PopupCallback activeCallback;
	/**
	 * 언락 리시버
	 */
	private UnlockReceiver unlockReceiver;

	/**
	 * 보안 옵션 
	 */
	private boolean isSecure;
	private PendingHelper pendingHelper;
	/**
	 * 팝업 생성 시작 시간
	 */
	private long startTimeMillis;
	private final int initialFlag = 0;
	/**
	 * Taken from a parcelable extra in onCreate and replaceable through setLaunchIntent; it is
	 * handed to both ActionLauncher and CompletionTask, so a replacement affects later launches
	 * and results.
	 */
	private Intent launchIntent = null;
	
	/**
	 * Filled by parseSegments in parallel with segmentColors: index i of each list describes the
	 * same tagged segment.
	 */
	private ArrayList<String> segmentTexts = null;
	private ArrayList<String> segmentColors = null;
	/**
	 * Text left over after the last tagged segment; it is appended unstyled after the colored
	 * segments.
	 */
	private String remainingText;
	
	/**
	 * Picks an ActionLauncher.launch overload from the item's action type and subtype; if the
	 * action type matches neither branch, nothing is launched.
	 */
	private void launchAction(){
		Log.d(StringDecoder.decode(""),
                TextDecoder.decode(""));
		ActionLauncher launcher = new ActionLauncher(this, launchIntent, payload.getItemId());
		if(payload.getActionType().equalsIgnoreCase(StringDecoder.decode(""))){
			// On Android R and later, the overload that also takes the item's launch option is
			// used; older versions drop that argument.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				launcher.launch(payload.getLaunchTarget(), payload.getLaunchOption(), payload.getLaunchData(), payload.getLaunchExtra(), isSecure, payload.getLaunchFlag());
			}else {
				launcher.launch(payload.getLaunchTarget(), payload.getLaunchData(), payload.getLaunchExtra(), isSecure, payload.getLaunchFlag());
			}
		} else if(payload.getActionType().equalsIgnoreCase(TextDecoder.decode(""))){
			// For the second action type, the subtype decides whether contact data is passed along
			// or only the contact target.
			if(payload.getActionSubType().equalsIgnoreCase(StringDecoder.decode(""))){
				launcher.launch(payload.getContactTarget(), payload.getContactData(), isSecure, payload.getLaunchFlag());
			} else {
				launcher.launch(payload.getContactTarget(), isSecure, payload.getLaunchFlag());
			}
		}
	}
	/**
	 * Reports true while the keyguard restricts input, meaning the lock screen is showing.
	 */
	private boolean isKeyguardLocked() {
		KeyguardManager myKM = (KeyguardManager) getSystemService(TextDecoder.decode(""));
		if( myKM.inKeyguardRestrictedInputMode()) { return true; }
		else { return false; }
	}

    /**
     * Does not call super; it reports the result itself and then calls finish, so the result is
     * always sent before the activity closes.
     */
    @Override
	public void onBackPressed() {
		StringTable result = new StringTable(this);
		result.setResultCode(TextDecoder.decode(""));
		// An empty item id is replaced with a fixed default so that the result always carries some
		// id.
		if(StringUtil.isEmpty(payload.getItemId())){
			result.setItemId(StringDecoder.decode(""));
		}else{
			result.setItemId(payload.getItemId());
		}

		startCompletion(result);
		finish();
    }

	@Override
	public void onClick(View v) {
		a.onClick_enter(v);
		try {
			// Primary button: if the device is locked, it only requests an unlock, and the item's
			// action is not run here; if unlocked, it runs the action and closes.
			if(  v.getId() == ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode(""))) {
				if( ((KeyguardManager) getSystemService(TextDecoder.decode("")))
						.inKeyguardRestrictedInputMode() ){//잠금 화면 상태일 때는 Unlock 만 진행
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						// This tag is what onSkip and onAlternateDismiss check on R and later, so
						// that the dismissal caused by this unlock request is swallowed once.
						primaryButton.setTag(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")), true);
					}
					Log.d(StringDecoder.decode(""),
							TextDecoder.decode(""));
					// Unregisters any earlier receiver first, so that repeated taps leave at most
					// one UnlockReceiver registered.
					if(unlockReceiver != null){
						unregisterReceiver(unlockReceiver);
						unlockReceiver = null;
					}
					unlockReceiver = new UnlockReceiver(this, null);
					try{
						// If registration or startActivity throws, the error is only logged and
						// the popup stays open with the new receiver kept in the field.
						registerReceiver(unlockReceiver, new IntentFilter(StringDecoder.decode("")));
						Intent intent = new Intent();
						intent.setAction(TextDecoder.decode(""));
						intent.addCategory(StringDecoder.decode(""));
						startActivity(intent);
					}catch(Exception e){
						Log.printStackTrace(e);
					}
				} else {
					try{
						// A failure to start this intent is logged and does not stop launchAction
						// from running afterwards.
						Intent intent = new Intent();
						intent.setAction(TextDecoder.decode(""));
						intent.addCategory(StringDecoder.decode(""));
						startActivity(intent);
					}catch(Exception e){
						Log.printStackTrace(e);
					}
					launchAction();
					finish();
				}
			}  else if(  v.getId() == ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("") )) {
				// Secondary button closes the popup with a result, on the same path as
				// onBackPressed.
				StringTable result = new StringTable(this);
				result.setResultCode(TextDecoder.decode(""));
				if(StringUtil.isEmpty(payload.getItemId())){
					result.setItemId(StringDecoder.decode(""));
				}else{
					result.setItemId(payload.getItemId());
				}
				startCompletion(result);
				finish();
			}
		} finally {
			a.onClick_exit();
		}
	}

	/** 액티비티가 생성될 때 호출 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(StringDecoder.decode(""),
				TextDecoder.decode(""));

		/**
		 * 이전 팝업 액티비티가 남아 있으면 종료
		 */
		if(ActivityHolder.getActivity() != null){
			Log.d(StringDecoder.decode(""),
					TextDecoder.decode(""));
			// A previous popup still held in ActivityHolder is finished before this one takes its
			// place, so only one popup is live at a time.
			ActivityHolder.getActivity().finish();
			ActivityHolder.setActivity(null);
		}

		setContentView(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")));

		// Lets the window turn the screen on and appear above the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		rootLayout = findViewById(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")));
		titleView = findViewById(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")));
		messageView = findViewById(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")));

		primaryButton = findViewById(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")));
		primaryButton.setOnClickListener(this);
		secondaryButton = findViewById(ResourceUtil.getIdentifier(this, StringDecoder.decode(""), TextDecoder.decode("")));
		secondaryButton.setOnClickListener(this);

		/**
		 * 전체 윈도우 세팅
		 */
		if(isScreenOn() && !isKeyguardLocked()){
			// The background is transparent only when the screen is on and unlocked; otherwise it
			// is opaque black.
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}else{
			rootLayout.setBackgroundColor(Color.rgb(0, 0, 0));
		}

		/* 1) 인터페이스 정리 */
		Intent intent = getIntent();
		// Returning here, before the receivers are registered, relies on the null checks in
		// onDestroy.
		if(intent == null){
			finish();
			return;
		}
		this.launchIntent = intent.getParcelableExtra(StringDecoder.decode(""));

		this.payload = (PopupItem)intent.getSerializableExtra(TextDecoder.decode(""));
		// Defaults to 0 when the extra is missing.
		this.startTimeMillis = intent.getLongExtra(StringDecoder.decode(""), 0);
		
		if( this.payload == null){
			finish();
			return;
		}

		this.pendingHelper = new PendingHelper(this);

		byte itemSecType =  this.payload.getSecurityType();

		// The popup is secure if any of the three bits is set; for example, a type with only the
		// FINGERPRINT bit gives a nonzero AND and sets isSecure to true.
		if( ((itemSecType & SecurityType.SECURE.byteValue()) != 0)
			|| ((itemSecType & SecurityType.FINGERPRINT.byteValue()) != 0)
			|| ((itemSecType & SecurityType.SECURE_FINGERPRINT.byteValue()) != 0)
		){
			this.isSecure = true;
		}else{
			this.isSecure = false;
		}
		Log.i(TextDecoder.decode(""),
				StringDecoder.decode("")+isSecure);

		/* 2) payload 데이터를 수신 */

		//제목 데이터 획득
		String tName = this.payload.getTitle();

		// A missing title falls back to a string resource.
		if(StringUtil.isEmpty(tName) || tName == null){
			tName = (String)getText(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("")));
		}

		//메시지 데이터 획득
		String tMsg = this.payload.getMessage();

		if(StringUtil.isEmpty(tMsg) || tMsg == null){
			tMsg = (String)getText(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("")));
		}

		//제목 칼라
		String tNameClr = this.payload.getTitleColor();
		if(StringUtil.isEmpty(tNameClr) || tNameClr == null){
			tNameClr = TextDecoder.decode("");
		 }else{
			 // A color without the expected prefix gets it prepended so that Color.parseColor
			 // accepts it; a malformed value still makes parseColor throw
			 // IllegalArgumentException.
			 if(!tNameClr.startsWith(StringDecoder.decode(""))){
				 tNameClr = TextDecoder.decode("")+tNameClr;
			 }
		 }
		//제목 글꼴 크기
		String tNameSize = this.payload.getTitleSize();

		if(StringUtil.isEmpty(tNameSize) || tNameSize == null){
			tNameSize = StringDecoder.decode("");
		}

		//제목 글꼴 강조
		String tNameEmphasis = this.payload.getTitleEmphasis();

		if(StringUtil.isEmpty(tNameEmphasis) || tNameEmphasis == null){
			tNameEmphasis = TextDecoder.decode("");
		}

		//메시지 칼라
		String tMsgClr = this.payload.getMessageColor();

		if(StringUtil.isEmpty(tMsgClr) || tMsgClr == null){
			tMsgClr = StringDecoder.decode("");
		}else{
			if(!tMsgClr.startsWith(TextDecoder.decode(""))){
				tMsgClr = StringDecoder.decode("")+tMsgClr;
			}
		}

		//메시지 글꼴 크기
		String tMsgSize = this.payload.getMessageSize();

		if(StringUtil.isEmpty(tMsgSize) || tMsgSize == null){
			tMsgSize = TextDecoder.decode("");
		}

		//메시지 글꼴 강조
		String tMsgEmphasis = this.payload.getMessageEmphasis();

		if(StringUtil.isEmpty(tMsgEmphasis) || tMsgEmphasis == null){
			tMsgEmphasis = StringDecoder.decode("");
		}
//--
//--(1) 제목의 글꼴 강조 여부
		if(tNameEmphasis.equalsIgnoreCase(TextDecoder.decode(""))){
			titleView.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | titleView.getPaintFlags());
		}
//--(2)제목의 글꼴 크기
		if(tNameSize.equalsIgnoreCase(StringDecoder.decode(""))){
			// Three named sizes map to 16, 18 and 20 sp; any other value keeps the size from the
			// layout.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}else if(tNameSize.equalsIgnoreCase(TextDecoder.decode(""))){
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}else if(tNameSize.equalsIgnoreCase(StringDecoder.decode(""))){
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
//--(3) 제목의 글꼴 색상
		titleView.setTextColor(Color.parseColor(tNameClr));

//--(4)제목 글자 설정 
		titleView.setText(tName);
		
//--(5) 메시지의 글꼴 강조 여부
		if(tMsgEmphasis.equalsIgnoreCase(TextDecoder.decode(""))){
			messageView.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | messageView.getPaintFlags());
		}

//--(6) 메시지의 글꼴 크기
		if(tMsgSize.equalsIgnoreCase(StringDecoder.decode(""))){
			// The message sizes map the same way to 12, 14 and 16 sp.
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}else if(tMsgSize.equalsIgnoreCase(TextDecoder.decode(""))){
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}else if(tMsgSize.equalsIgnoreCase(StringDecoder.decode(""))){
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}

		//--(7)메시지 글자 설정 및  색상 변경
		segmentTexts = new ArrayList<String>();
		segmentColors = new ArrayList<String>();

		// parseSegments assumes the message starts with a tagged segment, and it fills
		// segmentTexts, segmentColors and remainingText.
		parseSegments(tMsg);
		// Spans are applied only when at least one segment was found and both lists have the same
		// length; otherwise the raw message is shown in a single color.
		if( segmentTexts.size() > 0 && segmentColors.size() >0 && segmentTexts.size() == segmentColors.size() ){
			messageView.setTextColor(Color.parseColor(tMsgClr));

			String resultStr = "";

			for(int i=0; i<segmentTexts.size();i++){
				String s = segmentTexts.get(i);
				if(!StringUtil.isEmpty(s)){
					// A separator is appended after each non-empty segment, and the span loop
					// below skips exactly one character for it.
					s += TextDecoder.decode("");
					s = resultStr+s;
					resultStr = s;
				}
			}

			if( !StringUtil.isEmpty(remainingText) ){
				resultStr += remainingText;
			}

			SpannableStringBuilder str = new SpannableStringBuilder(resultStr);

			int start=0;
			int end=0;

			// Offsets are computed the same way the string was built, skipping empty segments. For
			// example, the texts AB and CDE produce spans [0,2) and [3,6), with the separator at
			// index 2.
			for(int i=0;i<segmentColors.size();i++){

				String textStr = segmentTexts.get(i);
				String fmtstr = StringDecoder.decode("")+segmentColors.get(i);

				if(!StringUtil.isEmpty(textStr)){
					// 구간마다 해당 색상 적용, 구간 사이 구분자 한 글자는 건너뜀
					end = start + textStr.length();
					str.setSpan(new ForegroundColorSpan(Color.parseColor(fmtstr)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = end + 1;
				}

			}
			messageView.setText(str);
		} else {
			// Fallback: the whole message, tags included if any, in the single message color.
			messageView.setTextColor(Color.parseColor(tMsgClr));
			messageView.setText(tMsg);
		}

		// Marks the callback as live only after the UI is fully set up.
		activeCallback=this;

		eventReceiver = new PopupEventReceiver(this);
		registerReceiver(eventReceiver, new IntentFilter(TextDecoder.decode("")));
		// Registered last so that a later popup's onCreate can find and finish this one.
		ActivityHolder.setActivity(this);
	}

	@Override
	public void onDestroy() {
		if (eventReceiver != null) {
			unregisterReceiver(eventReceiver);
			// The callback is cleared together with the receiver so that getActiveCallback stops
			// returning this activity.
			activeCallback = null;
		}
		if (unlockReceiver != null) {
			try {
				unregisterReceiver(unlockReceiver);
			} catch (IllegalArgumentException e) {
				// UnlockReceiver has already unregistered itself
			}
			unlockReceiver = null;
		}
		// A newer popup may already have replaced this one in ActivityHolder before this onDestroy
		// runs, so the holder is cleared only if it still points here.
		if (ActivityHolder.getActivity() == this) {
			ActivityHolder.setActivity(null);
		}
		super.onDestroy();
	}
	

	@Override
	public void onUserLeaveHint(){
		super.onUserLeaveHint();
	}
	
	/**
	 * Static accessors give other classes in the package access to these private fields.
	 */
	public static UnlockReceiver getUnlockReceiver(FCCServicePopUp popUp) {
		return popUp.unlockReceiver;
	}

	public static PopupCallback getActiveCallback(FCCServicePopUp popUp) {
		return popUp.activeCallback;
	}

	/**
	 * Closes the popup with a result unless the dismissal was caused by the primary button's
	 * unlock request.
	 */
	@Override
	public void onAlternateDismiss() {
		Log.d(TextDecoder.decode(""),
				StringDecoder.decode(""));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //OS 버전 R 보다 낮을경우 동작 안함
			// The tag holds a Boolean set in onClick, and the cast unboxes it. If it is true, the
			// tag is reset to false and this single callback is ignored.
			if( isKeyguardLocked() &&
					primaryButton.getTag(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode(""))) != null &&
					(boolean) primaryButton.getTag(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode(""))) ){
				//unlock 버튼으로 잠금 해제한 경우 한번 무시 처리

				primaryButton.setTag(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("")), false);
				return;
			}
		}

		// Same result and close sequence as the back key.
		StringTable result = new StringTable(this);
		result.setResultCode(TextDecoder.decode(""));
		if(StringUtil.isEmpty(this.payload.getItemId())){
			result.setItemId(StringDecoder.decode(""));
		}else{
			result.setItemId(this.payload.getItemId());
		}
		
		startCompletion(result);
		finish();
	}
	
	/**
	 * Static entry point that runs the item's action on a given popup without closing it.
	 */
	public static void triggerLaunch(FCCServicePopUp popUp){
		popUp.launchAction();
	}

	private boolean isExpired() {
		if( this.launchIntent != null && this.startTimeMillis > 0l){

			String start = this.launchIntent.getStringExtra(StringDecoder.decode(""));
			String end = this.payload.getExpireTo();
			String timeout = this.payload.getExpireSeconds();
			Log.d(TextDecoder.decode(""),
					StringDecoder.decode("")+start);
			Log.d(TextDecoder.decode(""),
					StringDecoder.decode("")+end);
			Log.d(TextDecoder.decode(""),
					StringDecoder.decode("")+timeout);

			if( !StringUtil.isEmpty(start)
					&& !StringUtil.isEmpty(end)
					&& !StringUtil.isEmpty(timeout)){

				final SimpleDateFormat sdf = new SimpleDateFormat(TextDecoder.decode(""));

				try {

					long from = sdf.parse(start).getTime();
					long to = sdf.parse(end).getTime();
					long expireTime = Long.parseLong(timeout)*1000l;

					if(expireTime <= 0){
						return false;
					}

					Log.d(StringDecoder.decode(""),
							TextDecoder.decode("")+from);
					Log.d(StringDecoder.decode(""),
							TextDecoder.decode("")+to);
					Log.d(StringDecoder.decode(""),
							TextDecoder.decode("")+expireTime);
					long remainSpan = expireTime - (to - from);
					Log.d(StringDecoder.decode(""),
							TextDecoder.decode("")+remainSpan);
					Log.d(StringDecoder.decode(""),
							TextDecoder.decode("")+(System.currentTimeMillis() - this.startTimeMillis));
					if( ( System.currentTimeMillis() - this.startTimeMillis )  >= remainSpan){
						StringTable result = new StringTable(this);
						if(StringUtil.isEmpty(this.payload.getItemId())){
							result.setItemId(StringDecoder.decode(""));
						}else{
							result.setItemId(this.payload.getItemId());
						}
						result.setResultCode(TextDecoder.decode(""));
						startCompletion(result);
						return true;
					}

				} catch (Exception e) {
					Log.printStackTrace(e);
				}
			}
		}

		return false;


	}

	/**
	 * Below KITKAT_WATCH this asks PowerManager; on later versions the screen counts as on if any
	 * display reports STATE_ON.
	 */
	@SuppressLint("NewApi")
	private boolean isScreenOn() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
			PowerManager powerManager = (PowerManager) getSystemService(TextDecoder.decode(""));
			return powerManager.isScreenOn();
		} else {
			DisplayManager dm = (DisplayManager) getSystemService(StringDecoder.decode(""));
			for (Display display : dm.getDisplays()) {
				if (display.getState() == Display.STATE_ON) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Replaces the intent used by later launchAction and startCompletion calls.
	 */
	public void setLaunchIntent(Intent launchIntent) {
		this.launchIntent = launchIntent;
	}
	
	public Intent getLaunchIntent() {
		return launchIntent;
	}
	
	/**
	 * A saved label configuration takes priority and falls back to a default label when it has no
	 * entry for the type. Without saved configuration, the label depends on whether DeviceInfo
	 * reports the device as verified.
	 */
	public String resolveLabel(LabelType labelType) {
		Log.d(TextDecoder.decode(""),
                StringDecoder.decode(""));
		String savedConfig = new PrefsReader(this).getLabelConfig();
		String label;

		if ( !StringUtil.isEmpty(savedConfig) ) {
			LabelConfig labelConfig = new LabelConfig(savedConfig);
			label = labelConfig.getLabel(labelType);

			if ( StringUtil.isEmpty(label) ) {
				label = TextDecoder.decode("");
			}
		} else {
			DeviceInfo deviceInfo = new DeviceInfo(this);
			Log.d(StringDecoder.decode(""),
					TextDecoder.decode("")+deviceInfo.toString());
			if(deviceInfo.isVerified()){
				label = StringDecoder.decode("");
			} else{
				label = TextDecoder.decode("");
			}
		}
		return label;
	}

	/**
	 * 색상 태그가 붙은 메시지를 구간별 텍스트와 색상으로 분리
	 */
	private void parseSegments(String segments) {

		String currentSegment;
		// Each segment must begin exactly at startPos with the start marker; the code never
		// searches for the start marker, so untagged text before or between segments is read as
		// part of a tag.
		String startChar = TextDecoder.decode("");
		String endChar = StringDecoder.decode("");
		int startPos = 0;
		int endPos;
		
		do{
			//startPos 에서 부터 태그 검색
			endPos = segments.indexOf(endChar, startPos );
			// The loop ends at the first position where no end marker follows, so segments are
			// taken in order from the front.
			if ( endPos >= 0 ) {
				endPos = endPos + endChar.length();
				currentSegment = segments.substring(startPos, endPos);
				// Measured from the segment start, the text runs from 8 characters past the start
				// marker's length up to the end marker.
				segmentTexts.add(currentSegment.substring((startChar.length() + 8), currentSegment.indexOf(endChar)));
				// The color is the six characters that begin one past the start marker's length;
				// the caller adds the color prefix before parsing it.
				segmentColors.add(currentSegment.substring((startChar.length() + 1), (startChar.length() + 1)+ 6));
				// The next search starts right after this segment's end marker.
				startPos = endPos;
			}
		}while(endPos >= 0);

		// 마지막 글자가 존재할경우 해당 글자를 추출하여 문자열 세팅

		int tmp = startPos + 1;
		// remainingText is set only when at least one character follows the last segment, and
		// otherwise keeps its previous value.
		if ( segments.length() >= tmp ) {
			remainingText = segments.substring(startPos, segments.length());
		}
	}
	
	/**
	 * Handled the same way as onAlternateDismiss, including the one-time skip after an unlock
	 * request on R and later.
	 */
	@Override
	public void onSkip() {
	
		Log.d(TextDecoder.decode(""),
				StringDecoder.decode(""));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //OS 버전 R 보다 낮을경우 동작 안함

			if( isKeyguardLocked() &&
			primaryButton.getTag(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode(""))) != null && 
				(boolean) primaryButton.getTag(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode(""))) ){
				//unlock 버튼으로 잠금 해제한 경우 한번 무시 처리

				primaryButton.setTag(ResourceUtil.getIdentifier(this, TextDecoder.decode(""), StringDecoder.decode("")), false);
				return;
			}
		}

		// Builds the dismissal result and closes the popup, as the back key does.
		StringTable result = new StringTable(this);
		result.setResultCode(TextDecoder.decode(""));
		if(StringUtil.isEmpty(this.payload.getItemId())){
			result.setItemId(StringDecoder.decode(""));
		}else{
			result.setItemId(this.payload.getItemId());
		}
		
		startCompletion(result);
		finish();
	
	}
	/**
	 * 업무 완료
	 * @param result 내용
	 */
	private void startCompletion(StringTable result){
		// Results always go through CompletionTask together with the current launchIntent, which
		// may be null if the intent had no such extra.
		new CompletionTask(this, result, launchIntent).start();
	}
}
