/*
 * An IQ that carries a share type string and a customType tag, which is INIT until a provider sets
 * SHARE; it writes no child XML.
 */
package org.jivesoftware.smack.packet;

public class CustomIQ extends IQ {
	
	public CustomIQ.Type customType = CustomIQ.Type.INIT;
	
	public String shareType;

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
	
	public static class Type {
		private String value;	
		/**
		 * With a private constructor, the only instances are the two constants, so they can be
		 * compared by reference.
		 */
		private Type(String value) {
			this.value = value;
		}	
		public static final Type INIT = new Type("");
		public static final Type SHARE = new Type("share");
		
		
		/**
		 * Lowercasing makes matching case-insensitive, so "Share" maps to SHARE; null, empty or
		 * any other text yields null, and INIT is never returned.
		 */
		public static CustomIQ.Type fromString(String value) {
			Type type = null;
			if (value != null) {
				value = value.toLowerCase();
				if (SHARE.toString().equals(value))
					type = SHARE;
			}
			return type;
		}
		
		@Override
		public String toString() {
			return value;
		}
	}
	

}
