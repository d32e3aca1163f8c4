package com.alrorix.android.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

	/**
	 * 
	 * get value of field
	 * 
	 * @param target
	 *            object to get value
	 * @param fieldName
	 *            name of field to get value
	 * @return
	 */
	public static Object getValue(Object target, String fieldName) {
		Object res = null;
		if (target != null) {
			try {
				// Dotted names recurse one segment at a time. A null in the middle of the path
				// ends in null, because the recursive call skips null targets.
				if (fieldName.indexOf(".") != -1) {
					Field f = getField(
							fieldName.substring(0, fieldName.indexOf(".")),
							target.getClass());
					f.setAccessible(true);
					res = getValue(f.get(target),
							fieldName.substring(fieldName.indexOf(".") + 1));
				} else {
					Field f = getField(fieldName, target.getClass());
					f.setAccessible(true);
					res = f.get(target);
				}
			} catch (Exception ecc) {
				ecc.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * 
	 * test if src class hold interface named clazz.
	 * 
	 * @param src
	 *            class to control
	 * @param clazz
	 *            to find interface
	 * @return true if src implement clazz
	 */
	public static boolean hasInterface(Class src, Class clazz) {
		boolean res = false;
		// Matches src itself, any interface it extends or implements (searched recursively), and
		// the same along its superclass chain.
		if (src.equals(clazz))
			res = true;

		Class[] ifs = src.getInterfaces();
		for (int i = 0; ifs != null && i < ifs.length; i++)
			if (hasInterface(ifs[i], clazz))
				res = true;
		if (!res && src.getSuperclass() != null)
			res = hasInterface(src.getSuperclass(), clazz);
		return res;
	}

	/**
	 * 
	 * test if the direct superclass of src is clazz
	 * 
	 * @param src
	 *            class to control
	 * @param clazz
	 *            expected superclass
	 * @return
	 */
	public static boolean hasSuperclasss(Class src, Class clazz) {
		// Only the direct superclass is compared. Further ancestors do not count.
		return (src.getSuperclass()!=null && src.getSuperclass().equals(clazz));
	}

	/**
	 * 
	 * get field of clazz
	 * 
	 * @param clazz
	 * @return
	 */
	public static Field[] getFields(Class clazz) {
		// Collects fields declared at any visibility plus public ones, inherited public fields
		// included. Non-public fields are added only from the direct superclass.
		Field[] fields = (Field[]) ArrayUtils.mergeArray(clazz.getDeclaredFields(),
				clazz.getFields(), Field.class);
		if (!clazz.getSuperclass().equals(Object.class))
			fields = (Field[]) ArrayUtils.mergeArray(fields, clazz.getSuperclass()
					.getDeclaredFields(), Field.class);
		return fields;
	}

	/**
	 * 
	 * Check if a field is a numeric type
	 * 
	 * @param f
	 *            field to check
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isNumber(Field f) {
		// Only int, double and float and their wrappers count. Long, short and byte do not.
		return (f.getType().equals(Integer.class)
				|| f.getType().equals(Integer.TYPE)
				|| f.getType().equals(Double.class)
				|| f.getType().equals(Double.TYPE)
				|| f.getType().equals(Float.class) || f.getType().equals(
				Float.TYPE));
	}

	public static Field getField(String name, Class target) {
		Field f = null;
		try {
			// Searches public fields (inherited ones included) first, then fields declared here,
			// then climbs the superclasses. Returns null when nothing matches.
			f = target.getField(name);
		} catch (Exception ecc) {
			try {
				f = target.getDeclaredField(name);
			} catch (Exception ecc2) {
				if (target.getSuperclass() != null&&!target.getSuperclass().equals(target))
					f = getField(name, target.getSuperclass());
				else
					f = null;
			}
		}
		return f;
	}

	/**
	 * 
	 * copy object value to another object
	 * 
	 * @param src
	 * @param dest
	 */
	public static void copy(Object src, Object dest) {
		Field[] fields = getFields(src.getClass());
		try {
			for (Field f : fields) {
				f.setAccessible(true);
					try {
						// A field that cannot be set on dest, for instance because dest is another
						// class, is skipped without a message.
						f.set(dest, f.get(src));
					} catch (Exception ecc) {
					}
			}
		} catch (Exception ecc) {
			ecc.printStackTrace();
		}
	}

	/**
	 * 
	 * get field value with nested name like contact.address.street
	 * 
	 * @param fieldName
	 * @param obj
	 * @return
	 */
	public static Object getFieldValue(String fieldName, Object obj) {
		String[] fields = StringUtils.split(fieldName, ".");
		for (String name : fields) {
			if (obj == null) {
				// A null value in the middle of the path makes the whole result null.
				obj = null;
				break;
			}
			Field f = getField(name, obj.getClass());
			if (f == null) {
				obj = null;
				break;
			} else {
				f.setAccessible(true);
				try {
					obj = f.get(obj);
				} catch (Exception ecc) {
					ecc.printStackTrace();
				}
			}
		}
		return obj;
	}

	
	public static String getClassName (Object aClass){
	    return aClass.getClass().getSimpleName();
	}
	
	public static String[] getStringFields (Object aClass){
	    // Only fields declared on the runtime class are listed, not inherited ones.
	    Field[] campi = aClass.getClass().getDeclaredFields();
	    String[] campiStringa = new String [campi.length];
	    for (int i = 0; i < campi.length; i++) {
		campiStringa[i] = campi[i].getName();
	    }
	    return campiStringa;
	}
	
	public static void setProperty (String propertyName, Object aClass, Object property) {
	    Method metodo = null;
	    String nameToUpperCase = checkCase (propertyName);

	    try {
		// getMethod needs the exact runtime class of property, so a setter that takes a supertype
		// or a primitive, e.g. setAge(int) for an Integer, is not found and nothing is set.
		metodo = aClass.getClass().getMethod("set" + nameToUpperCase, property.getClass());
	    }
	    catch (NoSuchMethodException eccezione){}

	    if (metodo != null) {
		try {
		    metodo.invoke(aClass,property);
		}
		catch (Exception eccezione){}
	    }
	}
	
	public static String getProperty (String property, Object aClass) {
	    String ritorno = new String();
	    Method metodo = null;
	    String nameToUpperCase = checkCase (property);

	    try {
		// The getter must be public with no parameters. A result that is not a String fails the
		// cast, which is printed, and "" is returned.
		metodo = aClass.getClass().getMethod("get" + nameToUpperCase,null);
	    }
	    catch (NoSuchMethodException eccezione){}

	    if (metodo != null) {
		try {
		    ritorno = (String) metodo.invoke(aClass);
		}
		catch (Exception ecc){ecc.printStackTrace();}
	    }
	    return ritorno;
	}
	
	public static String checkCase (String nome){
	    // Only the first character is uppercased, e.g. "name" gives "Name". An empty name throws.
	    char primaLettera = nome.charAt(0);
	    if (Character.isLowerCase(primaLettera)){
		nome = nome.substring(1,nome.length());
		nome = Character.toString(primaLettera).toUpperCase() + nome;
	    }
	    return nome;
	}
	
}
