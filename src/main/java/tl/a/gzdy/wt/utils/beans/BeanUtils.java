package tl.a.gzdy.wt.utils.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanUtils {

	/**
	 * Fills only the public fields of a new instance, reading the JSON key equal to each field
	 * name, then calls a public no-arg makeData() if the class has one. A missing or mistyped key
	 * leaves that field at its default, because the exception is swallowed.
	 */
	public static <T> T json2Bean(Class<T> clazz,
			JSONObject jsonObject) {

		Object res = null;
		try {
			res = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		for (Field f : clazz.getFields()) {
			f.setAccessible(true);
			try {

				String fid = f.getName();

				Class<?> ft = f.getType();

				if (ft.equals(String.class)) {
					f.set(res, jsonObject.getString(fid));
				} else if (ft.equals(int.class)) {
					f.set(res, jsonObject.getInt(fid));
				} else if (ft.equals(double.class)) {
					f.set(res, jsonObject.getDouble(fid));
				} else if (ft.equals(boolean.class)) {
					f.set(res, jsonObject.getBoolean(fid));
				} else if (ft.equals(long.class)) {
					f.set(res, jsonObject.getLong(fid));
				} else if (ft.equals(List.class)) {
					List<Object> rl = new ArrayList<>();
					JSONArray jsons = jsonObject.getJSONArray(fid);
					for (int j = 0; j < jsons.length(); j++) {
						ParameterizedType pt = (ParameterizedType) f
								.getGenericType();
						Class<?> ct = (Class<?>) pt.getActualTypeArguments()[0];

						rl.add(json2Bean(ct, jsons.getJSONObject(j)));
					}
					f.set(res, rl);
				}

				else {
					// Every type not listed above is treated as a nested bean and read from a JSON
					// object.
					f.set(res, json2Bean(ft, jsonObject.getJSONObject(fid)));
				}

			} catch (Exception e) {
			}
		}

		try{
			Method m = clazz.getMethod("makeData");
			m.invoke(res);
		}catch (Exception e){
		}

		return (T) res;
	}

}
