/*
 * Three event priorities, each holding a numeric level: high 3, mid 2, low 1.
 */
package com.zaltavik.analysis.event;

public enum EventLevel {
	
	ALYEventLevel_High_Prority(3), 
	
	ALYEventLevel_Mid_Prority(2), 
	
	ALYEventLevel_Low_Prority(1);
	
	private int level;
	
	private EventLevel(int level) {
		this.level = level;
	}
	
	/**
	 * Enum.valueOf throws IllegalArgumentException for an unknown name.
	 */
	public static EventLevel parse(String key){
		return Enum.valueOf(EventLevel.class, key);
	}
	
	public static EventLevel[] copyValues() {
		return values().clone();
	}
}
