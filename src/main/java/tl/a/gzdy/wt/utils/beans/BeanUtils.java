/*
 * Builds an object of a given class from a JSONObject by reflection. It creates the instance with
 * its no-arg constructor and fills each public field from the JSON key with the same name. String,
 * int, double, boolean and long fields read matching values, List fields convert each array item
 * recursively, and any other type is converted as a nested object. Afterwards a public no-arg
 * makeData method is invoked if the class declares one.
 */
package tl.a.gzdy.wt.utils.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanUtils {

	public static <T> T json2Bean(Class<T> clazz,
			JSONObject jsonObject) {

		Object res = null;
		try {
			// Needs an accessible no-arg constructor; on failure the trace is printed and res
			// stays null.
			res = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		for (Field f : clazz.getFields()) {
			f.setAccessible(true);
			// Any failure for one field, such as a missing key or wrong type, is swallowed; that
			// field keeps its default and the loop moves on.
			try {

				String fieldName = f.getName();

				Class<?> fieldType = f.getType();

				if (fieldType.equals(String.class)) {
					f.set(res, jsonObject.getString(fieldName));
				} else if (fieldType.equals(int.class)) {
					f.set(res, jsonObject.getInt(fieldName));
				} else if (fieldType.equals(double.class)) {
					f.set(res, jsonObject.getDouble(fieldName));
				} else if (fieldType.equals(boolean.class)) {
					f.set(res, jsonObject.getBoolean(fieldName));
				} else if (fieldType.equals(long.class)) {
					f.set(res, jsonObject.getLong(fieldName));
				} else if (fieldType.equals(List.class)) {
					List<Object> list = new ArrayList<>();
					JSONArray jsons = jsonObject.getJSONArray(fieldName);
					for (int j = 0; j < jsons.length(); j++) {
						// The element type comes from the declared generic, e.g. List<AppListItem>
						// gives AppListItem; an empty array never reaches this cast and yields an
						// empty list.
						ParameterizedType paramType = (ParameterizedType) f
								.getGenericType();
						Class<?> itemType = (Class<?>) paramType.getActualTypeArguments()[0];

						list.add(json2Bean(itemType, jsons.getJSONObject(j)));
					}
					f.set(res, list);
				}

				else {
					f.set(res, json2Bean(fieldType, jsonObject.getJSONObject(fieldName)));
				}

			} catch (Exception e) {
			}
		}

		try{
			// Runs only after every field is set; a class without makeData is silently accepted.
			Method m = clazz.getMethod("makeData");
			m.invoke(res);
		}catch (Exception e){
		}

		return (T) res;
	}

}
