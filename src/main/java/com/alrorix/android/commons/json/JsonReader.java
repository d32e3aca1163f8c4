/*
 * Turns JSON text into instances of a given class by reflection and appends them to a caller's
 * Vector. The two list methods parse either a bare array or an object whose "root" key holds the
 * array. Each element goes to toObject, which creates the instance and copies matching keys into
 * fields of the same name. Errors are printed and swallowed, so a failure partway through leaves
 * the elements already added in the list.
 */
package com.alrorix.android.commons.json;

import com.alrorix.android.utils.BooleanUtils;
import com.alrorix.android.utils.DateUtils;
import com.alrorix.android.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonReader {


	public static void fromArrayToList(String json,Class targetClass, Vector targetList)
	{
		try
		{
			JSONArray jsonroot = new JSONArray(json);
			JSONObject obj;
			for (int i = 0;i< jsonroot.length();i++)
			{
				obj = jsonroot.getJSONObject(i);
				targetList.add( toObject(obj,targetClass));
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}	 
	}
	
	public static void fromGridToList(String json,Class targetClass, Vector targetList)
	{
		try
		{
			JSONObject jsonroot = new JSONObject(json);
			JSONArray listroot = jsonroot.getJSONArray("root");
			JSONObject obj;
			for (int i = 0;i< listroot.length();i++)
			{
				obj = listroot.getJSONObject(i);
				targetList.add( toObject(obj,targetClass));
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}	 
	}
	
	public static void toObject(String json,Class targetClass)
	{
		
	}
	
	public static Object toObject(JSONObject o,Class targetClass)
	{
		Iterator keys = o.keys();
		Object target = null;
		try {
			// Needs an accessible no-argument constructor. If creation fails, the exception is
			// printed and null is returned, and the list methods add that null.
			target = targetClass.newInstance();
		
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				if (ReflectUtils.getField(key, targetClass) != null)
				{
					Field f = ReflectUtils.getField(key, targetClass);
					f.setAccessible(true);
					
					try {
						if (f.getType().equals(String.class))
						{
							if (o.getString(key) != null && o.getString(key).equals("null"))
							{
								f.set(target, null);
							}else{
								f.set(target, o.getString(key));
							}
						}else if (f.getType().equals(Boolean.class) || f.getType().equals(boolean.class))
						{
							f.set(target, BooleanUtils.toBoolean(o.getString(key)));	
						}else if (f.getType().equals(Integer.class) || f.getType().equals(int.class))
						{
							f.set(target, o.getInt(key));
						}else if (f.getType().equals(Double.class) || f.getType().equals(double.class))
						{
							f.set(target, o.getDouble(key));
						}else if (f.getType().equals(Date.class))
						{
							f.set(target, DateUtils.toDate(o.getString(key)));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return target;
	}

	
}
