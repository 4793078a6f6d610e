/*
 * Builds chat messages, stamps them with the current time and saves them through the application's
 * MessageStore. The notify flag passed to save is true for outgoing one-to-one messages and false
 * for group messages. Every public method catches any exception and returns null, so callers must
 * check for null before using the result.
 */
package com.calrero.messages;

import com.calrero.VippieApplication;
import com.calrero.features.attachment.AttachmentInfo;
import com.calrero.features.attachment.AttachmentUtils;
import com.calrero.sip.SipRequestType;
import com.voipswitch.d.ChatMessage;
import com.voipswitch.d.GroupChatMessage;
import com.voipswitch.d.MessageStore;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.util.Logger;

import java.util.Calendar;
import java.util.Date;

public class MessageFactory {

	public static ChatMessage createOutgoingMessage(String address,
			String body, String login, boolean isRead, String deliveryId) {
		ChatMessage message = null;

		try {
			MessageStore messageStore = VippieApplication.getMessageStore();

			Date date = Calendar.getInstance().getTime();
			// Tildes are doubled before saving, so the stored body is already in escaped form.
			String escapedBody = TextProcessor.escapeTildes(body);
			// The -1 attachment type marks a plain text message, unlike buildMessage, which works
			// out the type from the body.
			message = TextMessageEntry.createDefault(address,
					login, escapedBody, date,
					-1, deliveryId);
			message.setRead(isRead);
			boolean notify = true;
			messageStore.save(message, notify);
		} catch (Exception e) {
			Logger.debug(e);
			message = null;
		}

		return message;
	}
	
	public static ChatMessage createMessageForContact(String chatId, String body, SipRequestType messageType,
	        boolean isRead) {
        ChatMessage message = null;

        try {
            MessageStore messageStore = VippieApplication.getMessageStore();

            Date date = Calendar.getInstance().getTime();
            // A chatId that is not numeric throws NumberFormatException, which the catch below
            // turns into a null result.
            message = GroupChatMessage.create(messageType, Long.parseLong(chatId),
                    body, date, -1, "");
            message.setRead(isRead);
            boolean notify = false;
            messageStore.save(message, notify);
        } catch (Exception e) {
            Logger.debug(e);
            message = null;
        }

        return message;        
	}	

	public static ChatMessage createMessageOfType(String address,
			String body, String login, boolean isRead, String deliveryId, int msgType) {
		ChatMessage message = null;
		// Type 2 (group chat) is saved without a notification, and every other type notifies.
		boolean notify = msgType != 2;

		try {
			MessageStore messageStore = VippieApplication.getMessageStore();
			
			message = buildMessage(address, body, login, isRead, deliveryId, msgType);
			// If msgType is neither 0 nor 2, buildMessage returns null, this call throws, and the
			// catch makes the method return null.
			message.setRead(isRead);
			messageStore.save(message, notify);
		} catch (Exception e) {
			Logger.debug(e);
			message = null;
		}

		return message;
	}

	/**
	 * Like createMessageOfType, dated date and sent under a new delivery id; returns null when it
	 * could not be saved.
	 */
	public static MessageEntry createMessage(String address, String body, String login, boolean isRead,
			Date date, int msgType) {
		MessageEntry message = null;
		try {
			message = (MessageEntry) buildMessage(address, body, login, isRead,
					ChatMessage.generateDeliveryId(), msgType);
			message.setDate(date);
			message.setRead(isRead);
			VippieApplication.getMessageStore().save(message, msgType != 2);
		} catch (Exception e) {
			Logger.debug(e);
			message = null;
		}
		return message;
	}

	/**
	 * A group chat message of ours for chat chatId, not saved yet: it is stored once the server
	 * has taken it.
	 */
	public static MessageEntry createSipMessage(String chatId, String body, SipRequestType type,
			boolean isRead) {
		MessageEntry message = (MessageEntry) GroupChatMessage.create(type, Long.parseLong(chatId), body,
				Calendar.getInstance().getTime(), -1, "");
		message.setRead(isRead);
		return message;
	}

	private static ChatMessage buildMessage(String address, String body, String login,
			boolean isRead, String deliveryId, int msgType) {

		ChatMessage message = null;	
    	// The body is treated as a possible attachment path, and the type found for it is stored
    	// with either kind of message.
    	AttachmentInfo attInfo = AttachmentInfo.fromPath(body);
    	int attType = AttachmentUtils.toAttachmentType(attInfo);
    	
		switch (msgType) {
		case 0:
			Date date = Calendar.getInstance().getTime();
			message = TextMessageEntry.createDefault(address,
					login, body, date, attType, deliveryId);
			break;
		case 2:
		    date = Calendar.getInstance().getTime();
            
            // For group messages the address carries the numeric chat id.
            message = GroupChatMessage.create(SipRequestType.MESSAGE, Long.parseLong(address),
                    body, date, attType, deliveryId);
            break;
		default:
			break;
		}
		
		return message;		
	}
}
