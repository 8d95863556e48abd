/*
 * Shows an Android pop-up built from the parcelable payload and service data in the launching
 * intent: a styled title, a message split into colored runs, and confirm and cancel buttons.
 * onCreate reads the data, styles the views, calls parseMessage to fill messageParts, colorCodes
 * and remainder, and registers a home-key receiver. When the screen is unlocked, confirm starts
 * the service as an app or a browser view and finishes. When it is locked, confirm registers a
 * ScreenUnlockReceiver and leaves the launch to outside callers of launchServiceFromOutside. Back,
 * cancel and home presses send feedback and finish; the static IPEPopupActivity points at the
 * latest instance.
 */
package com.pririra.service.callquest.infopush;

import model.CallQuestPayloadData;
import model.CallQuestServiceData;

import launch.ServiceLauncher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririra.launcher.LauncherConstants;
import com.pririra.launcher.LauncherServiceType;
import com.pririra.launcher.data.LauncherApiData;
import com.pririra.launcher.data.LauncherServiceConfigData;

import trace.ClickTracer;

import java.util.ArrayList;

import util.AppLog;
import util.FeedbackSender;
import util.PopupEventListener;
import util.ResourceLookup;
import util.ScreenLockChecker;
import util.StringUtil;

import ocs.HomeKeyReceiver;
import ocs.ScreenUnlockReceiver;
import ocs.StringDecoder;

/**
 * 서비스 안내 Android pop-up 구현
 */
public class IPEServicePopUp extends Activity implements OnClickListener, PopupEventListener
{	
	/**
	 * Used as the message color whenever the service data gives a blank message color.
	 */
	private static final String DEFAULT_MESSAGE_COLOR = StringDecoder.decode("");

	/**
	 * Matched ignoring case against the service type; a type that matches neither this nor
	 * BROWSER_SERVICE_TYPE makes launchServiceAction launch nothing.
	 */
	private static final String APP_SERVICE_TYPE = StringDecoder.decode("");

	private static final String BROWSER_SERVICE_TYPE = StringDecoder.decode("");

	/**
	 * Action of the intent started on confirm when the screen is not locked; LOCKED_LAUNCH_ACTION
	 * is used instead when it is locked.
	 */
	private static final String UNLOCKED_LAUNCH_ACTION = StringDecoder.decode("");

	private static final String INTENT_CATEGORY = StringDecoder.decode("");

	private static final String LOCKED_LAUNCH_ACTION = StringDecoder.decode("");

	private static final String RESERVED_TEXT = StringDecoder.decode("");

	private static final String EMPTY = StringDecoder.decode("");

	/**
	 * parseMessage reads each segment as this marker of length m, one character, a six-character
	 * color code, one more character, then the text up to SEPARATOR.
	 */
	private static final String FONT_COLOR_PREFIX = StringDecoder.decode("");

	private static final String SEPARATOR = StringDecoder.decode("");

	/**
	 * Intent 로 전달된 시간 정보.
	 */
	private long startTime;

	/**
	 * IPEServicePopUp 관리를 위한 Activity 컨텍스트.
	 */
	@SuppressLint("StaticFieldLeak")
	public static Activity IPEPopupActivity;

	/**
	 * IPEServicePopUp 에 나타나는 서비스별 화면이동 버튼.
	 */
	private Button confirmButton;

	/**
	 * 서비스 메시지 부분(문자열 부분 아닌 색상코드가 붙는 부분 배열).
	 */
	private ArrayList<String> messageParts = null;

	/**
	 * 서비스 메시지에 붙는 색상(HTML) 코드 배열.
	 */
	private ArrayList<String> colorCodes = null;

	/**
	 * 색상코드가 붙지 아니한 메시지 최후미 문자열
	 */
	private String remainder;

	/**
	 * Intent 컨텍스트.
	 */
	private Intent intent = null;

	/**
	 * 서비스 리스트 컨텍스트.
	 */
	private CallQuestPayloadData payloadData = null;

	/**
	 * 서비스 정보구조.
	 */
	private CallQuestServiceData serviceData;

	/**
	 * 통화종료 여부
	 */
	private boolean isCallEnded;

    /**
     * 이벤트 핸들러
     */
	private PopupEventListener popupListener;

	/**
	 * 홈 키 이벤트 수신기
	 */
    private HomeKeyReceiver homeKeyReceiver;

    /**
     * screen unlocking
     */
    private ScreenUnlockReceiver screenUnlockReceiver;

	/**
	 * 이벤트 핸들러
	 */
	public static PopupEventListener getListener(IPEServicePopUp popUp) {
		// Returns the popup's listener, which onCreate sets to the popup itself near its end and
		// onDestroy clears, so it is null before setup finishes or after destruction.
		return popUp.popupListener;
	}

	/**
	 * 서비스를 시작한다.
	 */
	private void launchServiceAction() {
		AppLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
		// The launcher gets this activity, the payload and the service class; the branch below
		// picks app or browser launch from the service type.
		ServiceLauncher serviceLauncher = new ServiceLauncher(this, payloadData, serviceData.getServiceClass());

		if ( serviceData.getServiceType().equalsIgnoreCase(APP_SERVICE_TYPE) )
		{
			// From Android R onward the launcher is also given the app's main activity name; older
			// versions use the overload without it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				serviceLauncher.viewApplication(serviceData.getAppID(), serviceData.getAppMainActivity(), serviceData.getAppParam(),
						serviceData.getAppDownload(), isCallEnded, serviceData.getEtcOrder());
			}
			else
			{
				serviceLauncher.viewApplication(serviceData.getAppID(), serviceData.getAppParam(),
						serviceData.getAppDownload(), isCallEnded, serviceData.getEtcOrder());
			}
		}
		else if ( serviceData.getServiceType().equalsIgnoreCase(BROWSER_SERVICE_TYPE) )
		{
			serviceLauncher.viewBrowser(serviceData.getWebUrl(), isCallEnded, serviceData.getEtcOrder());
		}

	}

	/**
	 * 서비스 전문을 폼에 맞게 변환하여 메시지 내용, 색상을 정리한다.
	 * @param message 전문
	 */
	private void parseMessage(String message) {
		// Appends one entry to messageParts and colorCodes per segment ending in SEPARATOR, so
		// onCreate must create both lists before calling this.
		String marker = FONT_COLOR_PREFIX;
		String end = SEPARATOR;

		int from = 0, to = 0;

		do {
			// Each pass takes the text from `from` up to and including the next end string as one
			// segment; the loop stops when no further end string exists.
			to = message.indexOf(end, from);
			if ( to >= 0 ) {
				to += end.length();
				String word = message.substring(from, to);
				// The text sits between offset m+8 and the first end string in the segment; the
				// code does not look for the marker, so each segment must start with it at `from`.
				messageParts.add(word.substring(marker.length()+8, word.indexOf(end)));
				// The color code is the six characters at offsets m+1 to m+6, stored without any
				// prefix; onCreate adds one before parsing.
				colorCodes.add(word.substring(marker.length()+1, marker.length()+7));
				from = to;
			}
		} while ( to >= 0 );

		// Only trailing text after the last segment becomes remainder; with no such text the field
		// keeps its earlier value.
		if ( message.length() > from ) {
			remainder = message.substring(from);
		}
	}

	/**
	 * Display 가 켜져 있는지 여부 확인
	 */
	private boolean isDisplayOn() {
		// Returns true as soon as any display reports STATE_ON; with no displays, or none on, the
		// result is false.
		DisplayManager displayManager = (DisplayManager) getSystemService(StringDecoder.decode(""));
		Display[] displays = displayManager.getDisplays();

		for ( Display display : displays )
		{
			int displayState = display.getState();
			if ( displayState == Display.STATE_ON )
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * 서비스 서버 정보를 수집한다.
	 *
	 * @return CallQuest 서버 URL
	 */
	public String getConnectServer(LauncherServiceType serviceType) {
		// Both config singletons are re-initialized on each call; EMPTY is returned when the
		// stored API data is blank or no URL is found for the given type.
		AppLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
		LauncherServiceConfigData serviceConfigData = LauncherServiceConfigData.getInstance();
		serviceConfigData.init(this);
		String xmlData = serviceConfigData.getCallQuestAPIData();
		if (StringUtil.isBlank(xmlData)) {
            return EMPTY;
        }else {
			LauncherApiData apiServerData = LauncherApiData.getInstance();
			apiServerData.init(getApplicationContext(), xmlData);
			String ret = apiServerData.getCallQuestServerUrl(serviceType);
			return StringUtil.isBlank(ret)
                    ? EMPTY
                    : ret;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back closes the pop-up without launching, after reporting feedback with the payload.
		FeedbackSender.sendFeedback(this, StringDecoder.decode(""), "", payloadData);
		finish();
	}

	@Override
	public void onClick(View v)
	{		
		// Paired with onClick_exit in the finally block, so the exit is traced even when handling
		// throws.
		ClickTracer.onClick_enter(v);
		try {
            int viewId = v.getId();

            // 확인 버튼 핸들링
            if ( viewId == ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")) )
            {
                // When locked, the pop-up stays open and waits for the unlock receiver instead of
                // launching and finishing.
                if (ScreenLockChecker.isScreenLock(this)) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        // This tag lets the next onHomePressed or onHomeLongPressed call reset it
                        // to false and skip dismissing the pop-up once.
                        confirmButton.setTag(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")), true);
                    }

                    AppLog.d(StringDecoder.decode(""), StringDecoder.decode(""));

                    // Unregistering any earlier receiver before replacing it keeps repeated taps
                    // from leaving an old receiver registered.
                    if (screenUnlockReceiver != null) {
                        unregisterReceiver(screenUnlockReceiver);
                        screenUnlockReceiver = null;
                    }
                    screenUnlockReceiver = new ScreenUnlockReceiver(this, null);

                    try {
                        // A failure to register or to start the lock-screen intent is only logged,
                        // so the pop-up remains showing.
                        registerReceiver(screenUnlockReceiver, new IntentFilter(StringDecoder.decode("")), Context.RECEIVER_EXPORTED);
                        Intent intent = new Intent();
                        intent.setAction(LOCKED_LAUNCH_ACTION);
                        intent.addCategory(INTENT_CATEGORY);
                        startActivity(intent);
                    } catch (Exception e)
                    {
                        AppLog.printStackTrace(e);
                    }
                }
                else {
                    // The launch and finish below run even if starting this intent failed, since
                    // the exception is caught and logged.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(UNLOCKED_LAUNCH_ACTION);
                        intent.addCategory(INTENT_CATEGORY);
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLog.printStackTrace(e);
                    }

                    launchServiceAction();
                    finish();
                }
			}
			else if ( viewId == ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")) )
			{
			    // pop-up cancel action
                FeedbackSender.sendFeedback(this, StringDecoder.decode(""), "", payloadData);
				// Cancel reports feedback with the payload and closes without launching.
				finish();
			}
        } finally {
            ClickTracer.onClick_exit();
        }

	}
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.d(StringDecoder.decode(""), StringDecoder.decode(""));

		// Set before any early finish, so the static reference points at this instance until
		// onDestroy clears it.
		IPEPopupActivity = this;

		setContentView(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")));
		// Lets the pop-up window show over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		LinearLayout serviceContainer = findViewById(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")));		

		// 서비스 타이틀과 서비스 메시지를 나타나게 한다.
		TextView serviceTitle = findViewById(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")));
		TextView serviceMessage = findViewById(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")));

		/// PopUp 의 확인 버튼 핸들링
		confirmButton = findViewById(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")));
		confirmButton.setOnClickListener(this);

		// PopUp 의 취소 버튼 핸들링
		findViewById(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode(""))).setOnClickListener(this);

		// Transparent only when a display is on and the screen is unlocked; otherwise the
		// background is opaque black.
		if ( isDisplayOn() && !ScreenLockChecker.isScreenLock(this) )
		{
			serviceContainer.setBackgroundColor(Color.TRANSPARENT);
		}
		else
		{
			serviceContainer.setBackgroundColor(Color.rgb(0, 0, 0));
		}

		// Intent 가 Bundle 하고 같이 설정되었는지 여부에 따라 Payload 데이터를 읽는다.
		if ( savedInstanceState == null )
		{
			// On a fresh start the launching intent is used; on re-creation the intent that
			// onSaveInstanceState stored is read back.
			intent = getIntent();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			try
			{
				// From TIRAMISU onward the typed getParcelable is used; a failure reports feedback
				// and finishes without building the view.
				intent = savedInstanceState.getParcelable(StringDecoder.decode(""), Intent.class);
			}
			catch (Exception e)
			{
				FeedbackSender.sendFeedback(this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
				finish();
				return;
			}
		}
		else
		{
			intent = savedInstanceState.getParcelable(StringDecoder.decode(""));
		}

		// Without an intent there is no data to show, so the pop-up closes.
		if ( intent == null )
		{
			finish();
			return;
		}
		try
		{
			// SDK 버전에 따라 Payload 데이터와 서비스 정보를 읽는다.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ) {
				// The extras are read three ways by SDK: typed extras from UPSIDE_DOWN_CAKE,
				// untyped extras on exactly TIRAMISU, and a nested bundle below that.
				payloadData = intent.getParcelableExtra(StringDecoder.decode(""), CallQuestPayloadData.class);
				serviceData = intent.getParcelableExtra(StringDecoder.decode(""), CallQuestServiceData.class);
			}
			else {
				if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
					payloadData = intent.getParcelableExtra(StringDecoder.decode(""));
					serviceData = intent.getParcelableExtra(StringDecoder.decode(""));
				}
				else {
					// Bundle 로 전달된 데이터를 읽는다.
					Bundle data = intent.getBundleExtra(StringDecoder.decode(""));
					// A missing nested bundle makes this call throw, which the catch below turns
					// into feedback and finish.
					payloadData = data.getParcelable(StringDecoder.decode(""));
					serviceData = data.getParcelable(StringDecoder.decode(""));
				}
			}
		}
		catch (Exception e)
		{
			FeedbackSender.sendFeedback(this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
			finish();
			return;
		}

		// Defaults to 0 when the intent carries no start time.
		startTime = intent.getLongExtra(StringDecoder.decode(""), 0);

		if ( serviceData == null )
		{
			finish();
			return;
		}

		byte callState = serviceData.getCheckCallState();
		// True when any of the three call-ended flags is set in callState; a state with only the
		// end-from-calling bit gives true, and 0 gives false.
		isCallEnded = ((LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING & callState) != 0)
                    || ((LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING & callState) != 0)
					|| ((LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL & callState) != 0);
		AppLog.i(StringDecoder.decode(""), StringDecoder.decode("") + isCallEnded);

		// Blank title or message text falls back to a string resource looked up by name.
		String title = serviceData.getPopupTitle();
		if ( StringUtil.isBlank(title) ) {
			title = (String)getText(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")));
		}

		String message = serviceData.getPopupMessage();
		if ( StringUtil.isBlank(message) ) {
			message = (String)getText(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")));
		}

		String titleFontColor = serviceData.getPopupTitleFontColor();

		if (StringUtil.isBlank(titleFontColor)) {
            titleFontColor = StringDecoder.decode("");
        }else {
			// A color missing the expected prefix gets it added, so Color.parseColor receives the
			// prefixed form.
			if ( !titleFontColor.startsWith(StringDecoder.decode("")) ) {
                titleFontColor = StringDecoder.decode("") + titleFontColor;
            }
		}

		String titleFontSize = serviceData.getPopupTitleFontSize();
		if ( StringUtil.isBlank(titleFontSize) ) {
            titleFontSize = StringDecoder.decode("");
        }

		String titleFontStyle = serviceData.getPopupTitleFontType();
		if ( StringUtil.isBlank(titleFontStyle) ) {
            titleFontStyle = StringDecoder.decode("");
        }

		String messageFontColor = serviceData.getPopupMessageFontColor();
		if ( StringUtil.isBlank(messageFontColor) ) {
            messageFontColor = DEFAULT_MESSAGE_COLOR;
        }else {
			if ( !messageFontColor.startsWith(StringDecoder.decode("")) ) {
                messageFontColor = StringDecoder.decode("") + messageFontColor;
            }
		}

		String messageFontSize = serviceData.getPopupMessageFontSize();
		if ( StringUtil.isBlank(messageFontSize) ) {
            messageFontSize = StringDecoder.decode("");
        }

		String messageFontStyle = serviceData.getPopupMessageFontType();
		if ( StringUtil.isBlank(messageFontStyle) ) {
            messageFontStyle = StringDecoder.decode("");
        }

		// Bold is applied by the paint's fake-bold flag rather than by changing the typeface.
		if ( titleFontStyle.equalsIgnoreCase(StringDecoder.decode("")) )
		{
			serviceTitle.setPaintFlags(serviceTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}

		// Three size keywords map to 16, 18 and 20 sp; any other value leaves the size set by the
		// layout.
		if ( titleFontSize.equalsIgnoreCase(StringDecoder.decode("")) )
		{
			serviceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		else if ( titleFontSize.equalsIgnoreCase(StringDecoder.decode("")) )
		{
			serviceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		else if ( titleFontSize.equalsIgnoreCase(StringDecoder.decode("")) )
		{
			serviceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}

		serviceTitle.setTextColor(Color.parseColor(titleFontColor));
		serviceTitle.setText(title);

		if ( messageFontStyle.equalsIgnoreCase(StringDecoder.decode("")) )
		{
			serviceMessage.setPaintFlags(serviceMessage.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}

		// Message sizes map to 12, 14 and 16 sp; unmatched values keep the layout size.
		if ( messageFontSize.equalsIgnoreCase(StringDecoder.decode("")) )
		{
			serviceMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		else if ( messageFontSize.equalsIgnoreCase(StringDecoder.decode("")) )
		{
			serviceMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		else if ( messageFontSize.equalsIgnoreCase(StringDecoder.decode("")) )
		{
			serviceMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}

		// Fresh lists are made here because parseMessage only appends to them.
		messageParts = new ArrayList<>();
		colorCodes = new ArrayList<>();

		parseMessage(message);

		// Colored runs are used only when parsing found at least one segment and both lists line
		// up; otherwise the raw message is shown.
		if ( messageParts.size() > 0 && colorCodes.size() > 0 && messageParts.size() == colorCodes.size() )
		{
			serviceMessage.setTextColor(Color.parseColor(messageFontColor));

			// Each non-blank part is followed by a separator string and the remainder goes last,
			// so the displayed text holds no markers or color codes.
			StringBuilder buf = new StringBuilder();
			for ( int i = 0; i < messageParts.size(); ++i )
			{
				String word = messageParts.get(i);
				if ( StringUtil.isBlank(word) ) {
                    continue;
                }else {
					buf.append(word);
					buf.append(StringDecoder.decode(""));
				}
			}

			if ( !StringUtil.isBlank(remainder)) {
			    buf.append(remainder);
            }

			SpannableStringBuilder sp = new SpannableStringBuilder(buf.toString());
			int start = 0, end = 0;

			// Blank parts are skipped here as in the loop above, keeping span offsets in step with
			// the built text.
			for ( int i = 0; i < colorCodes.size(); ++i )
			{
				String word = messageParts.get(i);
				String color = StringDecoder.decode("") + colorCodes.get(i);
				if ( StringUtil.isBlank(word) ) {
                    continue;
                }
				end = start + word.length();
				sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Skipping one character past each word matches the separator appended after it,
				// which must be one character long; with parts "ab" and "cde", spans cover 0 to 2
				// and 3 to 6.
				start = end + 1;
			}

			serviceMessage.setText(sp);
		}
		else
		{
			// Fallback shows the whole message, markers included, in the single message color.
			serviceMessage.setTextColor(Color.parseColor(messageFontColor));
			serviceMessage.setText(message);
		}

		// 이벤트 수신기 등록
		popupListener = this;
		// The receiver calls back into this pop-up's home-press methods; onDestroy unregisters it.
		homeKeyReceiver = new HomeKeyReceiver(this);

		registerReceiver(homeKeyReceiver, new IntentFilter(StringDecoder.decode("")), Context.RECEIVER_EXPORTED);
	}
	
	@Override
    public void onDestroy()
    {
		// popupListener is cleared only inside this check, together with the home-key receiver.
		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
			popupListener = null;
		}
		if (screenUnlockReceiver != null) {
			try {
				unregisterReceiver(screenUnlockReceiver);
			} catch (IllegalArgumentException e) {
				// ScreenUnlockReceiver has already unregistered itself
			}
			screenUnlockReceiver = null;
		}
		// Cleared only if it still points here, so destroying an older pop-up does not drop the
		// reference to a newer one.
		if (IPEPopupActivity == this) {
			IPEPopupActivity = null;
		}

        super.onDestroy();
    }
	
	@Override
    public void onHomeLongPressed() {
		AppLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
		// After a locked confirm on R or later the tag is true; the first home long press only
		// resets it, and later presses or other cases send feedback and finish.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ScreenLockChecker.isScreenLock(this) && confirmButton.getTag(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode(""))) != null &&
				(Boolean) confirmButton.getTag(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")))){
			confirmButton.setTag(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")), false);
		}else{
			FeedbackSender.sendFeedback(this, StringDecoder.decode(""), "", payloadData);
			finish();
		}
    }
	
	@Override
    public void onHomePressed() {
		AppLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
		// Same tag rule as the long press: one home press after a locked confirm is consumed;
		// otherwise the pop-up reports feedback and closes.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ScreenLockChecker.isScreenLock(this) && confirmButton.getTag(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode(""))) != null &&
				(Boolean) confirmButton.getTag(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")))){
			confirmButton.setTag(ResourceLookup.getIdentifier(this, StringDecoder.decode(""), StringDecoder.decode("")), false);
		}else{
			FeedbackSender.sendFeedback(this, StringDecoder.decode(""), "", payloadData);
			finish();
		}
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Storing the intent lets onCreate read the same data after the activity is re-created.
		super.onSaveInstanceState(outState);
		if (intent != null) {
			outState.putParcelable(StringDecoder.decode(""), intent);
		}
	}

    @Override
    public void onUserLeaveHint() {
        // Only delegates to the superclass; leaving the screen does not by itself close the
        // pop-up.
        super.onUserLeaveHint();
    }

    /**
     * Gives outside code the unlock receiver registered by the locked confirm path, or null if
     * none is active.
     */
    public static ScreenUnlockReceiver getScreenUnlockReceiver(IPEServicePopUp popUp) {
        return popUp.screenUnlockReceiver;
    }

    /**
     * Launches the service for the given pop-up without finishing it.
     */
    public static void launchServiceFromOutside(IPEServicePopUp popUp) {
        popUp.launchServiceAction();
    }
}
