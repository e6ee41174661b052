package odk.event.payload;

public enum EventType {
	
	/**
	 * BasePayload compares against CUSTOM to leave out the omg fields. InitPayload uses type 2,
	 * which has no constant here.
	 */
	ERROR(3), CUSTOM(1000); 
	
	private int code;
	
	private EventType(int value) {
		this.code = value;
	}

	public int getCode() {
		return code;
	}

	/** The type with this code, or null for a code no constant has. */
	public static EventType fromValue(int value) {
		for (EventType type : values()) {
			if (type.code == value) {
				return type;
			}
		}
		return null;
	}
	
	
	
	

}
