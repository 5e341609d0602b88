package com.belrenia.bealinks.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncomingSMSReceiver extends BroadcastReceiver {

	private SmsListener listener;
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.log("IncomingSMSReceiver : 收到新短信");
		Bundle bundle = intent.getExtras();
		// "pdus" is the standard extra holding each raw SMS part as a byte array.
		Object[] pdus = (Object[]) bundle.get("pdus");
		for (Object pdu : pdus) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			String sender = message.getOriginatingAddress();
			String body = message.getMessageBody();
			// the body carries the verification code, so it is not logged
			AppLogger.log("IncomingSMSReceiver : 收到信短信:sender:" + sender);
			if (listener != null) {
				// Only messages that name the app, in its localized or Latin form, are treated as
				// codes.
				if (body.contains(AppUtils.getString2(R.string.app_name))||body.contains("Bealinks")) {
					// take the first run of digits in the message as the code
					Pattern p = Pattern.compile("[0-9]+");
					Matcher m = p.matcher(body);
					// Only the first run is kept, so "Bealinks code 1234, valid 5 min" yields "1234".
					String numberOnly = m.find() ? m.group() : "";
					listener.onCodeReceived(numberOnly);
				}
			}
		}
	}

	public void setListener(SmsListener listener){
		this.listener = listener;
	}
	
	public interface SmsListener{
		public void onCodeReceived(String code);
	}
}
