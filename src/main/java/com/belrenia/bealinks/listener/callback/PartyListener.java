/*
 * A single callback that receives a PartyMessage and returns a boolean.
 */
package com.belrenia.bealinks.listener.callback;

import com.belrenia.bealinks.bean.message.PartyMessage;

public interface PartyListener {

	public boolean handlePartyMessage(final PartyMessage paymentMsg);
}
