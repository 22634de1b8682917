/*
 * Fills plain objects from org.json data by reflection and offers a few string helpers.
 * copyJsonToBean creates an instance of the target class and matches JSON keys to its declared
 * field names. It recurses into itself for nested objects and into copyJsonArrayToList for arrays,
 * which calls back into copyJsonToBean for each object element.
 */
package com.tencent.tar.cloud;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

  /**
   * Object elements become beans of cls; other elements are added through an unchecked cast, so a
   * type mismatch surfaces only when the caller reads the element. The first exception stops the
   * loop, which returns the elements gathered so far.
   */
  public static <T> List<T> copyJsonArrayToList(JSONArray jsonArray, Class<T> cls) {
    List<T> list = new ArrayList<T>();
    if (null == jsonArray || jsonArray.length() <= 0)
      return list;
    for (int i = 0; i < jsonArray.length(); i++) {
      try {
        Object object = jsonArray.get(i);
        if (object instanceof JSONObject) {
          T ins = copyJsonToBean((JSONObject) object, cls);
          list.add(ins);
        } else {
          list.add((T) object);
        }
      } catch (Exception e) {
        e.printStackTrace();
        break;
      }
    }
    return list;
  }

  public static <T> T copyJsonToBean(JSONObject jsonObject, Class<T> cls) {
    T object = null;
    try {
      // Needs an accessible no-argument constructor; if creation fails, the method returns null.
      object = cls.newInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (null != object) {
      // Only fields declared by cls itself are filled, not inherited ones, and keys with no
      // matching field are ignored.
      for (Field field : cls.getDeclaredFields()) {
        try {
          if (jsonObject.has(field.getName())) {
            Object obj = jsonObject.get(field.getName());
            if (obj == JSONObject.NULL)
              obj = null;
            if (obj instanceof JSONObject) {
              Object subObject =
                      copyJsonToBean((JSONObject) obj, (Class<?>) field.getType());
              field.set(object, subObject);
            } else if (obj instanceof JSONArray) {
              // Array-valued fields must be declared with a type argument, such as List<Item>,
              // because the element class is read from it.
              @SuppressWarnings("unchecked")
              Class<?> clz =
                      (Class<?>) ((ParameterizedType) field.getGenericType())
                              .getActualTypeArguments()[0];
              field.set(object, copyJsonArrayToList((JSONArray) obj, clz));
            } else {
              field.set(object, obj);
            }
          }
        } catch (Exception e) {
          // A failure on any single field, such as a non-public field or a null for a primitive,
          // discards the whole object rather than returning it partly filled.
          return null;
        }
      }
    }

    return object;
  }

  public static String intToIp(int data) {
    StringBuffer sb = new StringBuffer();
    sb.append(data & 0xFF).append(".").append((data >> 8) & 0xFF).append(".")
            .append((data >> 16) & 0xFF).append(".").append((data >> 24) & 0xFF);
    return sb.toString();

  }

  /**
   * The separator goes only between tokens, and a null list gives "".
   */
  public static String listToString(List<String> list, String separater) {
    if (null == list)
      return "";
    StringBuilder sb = new StringBuilder();
    boolean flag = false;
    for (String token : list) {
      if (flag) {
        sb.append(separater);
      } else {
        flag = true;
      }
      sb.append(token);
    }
    return sb.toString();
  }

  /**
   * split treats separater as a regular expression, so "." or "|" must be escaped, and trailing
   * empty pieces are dropped. The list from Arrays.asList is fixed-size.
   */
  public static List<String> stringToList(String value, String separater) {
    List<String> list = new ArrayList<String>();
    if (TextUtils.isEmpty(value))
      return list;
    list = Arrays.asList(value.split(separater));
    return list;
  }

}
