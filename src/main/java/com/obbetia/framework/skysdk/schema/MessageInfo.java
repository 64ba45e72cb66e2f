/*
 * Holds one message (title, content, source, priority) plus a token and two flags, and parcels it
 * field by field. The constructor chooses the token: a fresh random UUID string when randomToken
 * is true, otherwise the empty string, and it starts both data strings empty. CREATOR rebuilds an
 * instance by building a placeholder and overwriting every field in the exact order writeToParcel
 * emits them, so a field added to one side must be added to the other at the same position.
 */
package com.obbetia.framework.skysdk.schema;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class MessageInfo implements Parcelable {

	public MessageInfo(String title, String content, String source,
			Priority priority, boolean randomToken, boolean persistent) {
		super();
		this.title = title;
		this.content = content;
		this.source = source;
		this.priority = priority;
		this.randomToken = randomToken;
		
		if (this.randomToken) {
			String token = UUID.randomUUID().toString();
			setToken(token);
		} else {

			String token = "";
			setToken(token);
		}

		this.persistent = persistent;
		
		setRemoteData("");
		setLocalData("");
	}

	public String getTitle() {
		return this.title;
	}

	public String getContent() {

		return this.content;
	}

	public String getSource() {
		return this.source;
	}

	public Priority getPriority() {
		return this.priority;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isRandomToken() {
		return this.randomToken;
	}

	public boolean isPersistent() {
		return this.persistent;
	}

	public void setLocalData(String data) {
		this.localData = data;
	}

	public String getRemoteData() {
		return this.remoteData;
	}

	public void setRemoteData(String data) {
		this.remoteData = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(this.title);
		arg0.writeString(this.content);
		arg0.writeString(this.source);
		// The priority is sent as its string form and rebuilt with Priority.valueOf, so this
		// string must match an enum constant name; a null priority throws NullPointerException
		// here.
		arg0.writeString(this.priority.toString());
		arg0.writeString(this.token);
		// Booleans travel as one byte each, 1 for true and 0 for false, and the reader treats any
		// non-zero byte as true.
		arg0.writeByte(this.randomToken ? (byte)1 : 0);
		arg0.writeByte(this.persistent ? (byte)1 : 0);
		arg0.writeString(localData);
		arg0.writeString(remoteData);
	}
	
	public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {

		@Override
		public MessageInfo createFromParcel(Parcel source) {
			// The placeholder passes randomToken false, so no UUID is generated for a token that
			// is overwritten a few lines later anyway.
			MessageInfo messageInfo = new MessageInfo("", "", "", Priority.MID, false, false);
			
			messageInfo.title = source.readString();
			messageInfo.content = source.readString();
			messageInfo.source = source.readString();
			messageInfo.priority = Priority.valueOf(source.readString());
			messageInfo.token = source.readString();
			messageInfo.randomToken = source.readByte() != 0;
			messageInfo.persistent = source.readByte() != 0;
			
			messageInfo.setLocalData(source.readString());
			messageInfo.setRemoteData(source.readString());
			return messageInfo;
		}

		@Override
		public MessageInfo[] newArray(int arg0) {
			return new MessageInfo[arg0];
		}
		
	};

	public String title;
	public String content;
	public String source;
	public Priority priority;
	public String token;
	public boolean randomToken;
	public boolean persistent;
	public String localData;
	public String remoteData;

}
