package com.solvotix.app.utils;

import java.lang.reflect.Field;

public class ResourceFileManager {
	
	/**
	 * Reads a public static int field of the com.valnorix.R inner class named by type; returns 0
	 * when the class or field is missing.
	 */
	public static int getResourceId(String applicationID,String type,String name){
		int result=0;
		Field field=null;
		Class<?> tempClass=null;
		try {
			tempClass=Class.forName("com.valnorix.R$"+type);
			field=tempClass.getField(name);
			result=field.getInt(tempClass);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
