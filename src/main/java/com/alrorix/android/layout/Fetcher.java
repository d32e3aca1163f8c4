/*
 * Copies an object's field values into a view's TextViews by reflection, matching each field name
 * to a view id. A field counts as TEXT unless a Fetchable annotation says otherwise, and fetchText
 * resolves the id by name, with a txt_ prefix as fallback.
 */
package com.alrorix.android.layout;

import android.view.View;
import android.widget.TextView;

import com.alrorix.android.annotations.Fetchable;
import com.alrorix.android.enums.FetchType;
import com.alrorix.android.utils.ReflectUtils;

import java.lang.reflect.Field;

public class Fetcher {

	public static void fetchObject(Object t,View v)
	{
		if (t != null)
		{
			Field[] fields = ReflectUtils.getFields(t.getClass());
			
			for (Field f : fields)
			{
				FetchType type = FetchType.TEXT;
				Object value = ReflectUtils.getFieldValue(f.getName(), t);
				if (f.isAnnotationPresent(Fetchable.class))
				{
					Fetchable fetch = f.getAnnotation(Fetchable.class);
					type = fetch.fetchType();
				}
				
				switch (type) {
					case TEXT:
						fetchText(value,f.getName(),v);
					break;
				}
				
			}
		}
	}
	
	public static void fetchText(Object t, String field,View v)
	{
		String value = "";

		value = value + String.valueOf( t==null?"":t);

		int id = v.getResources().getIdentifier(field, "id", v.getContext().getPackageName());
		// Example: a field named price looks up the id price first, then txt_price; getIdentifier
		// returns 0 when no id matches.
		if (id<=0)
			id = v.getResources().getIdentifier("txt_"+field, "id", v.getContext().getPackageName());
		
		TextView text = (TextView) v.findViewById(id);
		text.setText(value);
	}
	
}
