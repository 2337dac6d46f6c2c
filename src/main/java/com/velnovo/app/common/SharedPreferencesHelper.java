/*
 * Typed read and write access to one SharedPreferences file, either the app's default file or a
 * named private one. Reads check that the default value's class name matches the requested type
 * and throw UnsupportedOperationException on a mismatch. Writes dispatch on the value's runtime
 * type and commit each value through its own editor.
 */
package com.velnovo.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class SharedPreferencesHelper {
    /**
     * Package-private, so code in the same package can reach the underlying preferences directly.
     */
    SharedPreferences mSharedPref;
    public SharedPreferencesHelper(Context context) {
        this(context, "");
    }
    public SharedPreferencesHelper(Context context, String sharedPrefName) {
        // A null or empty name selects the app's default preferences, and any other name opens
        // that file in private mode.
        if(TextUtils.isEmpty(sharedPrefName)){
            mSharedPref= PreferenceManager.getDefaultSharedPreferences(context);
        }else{
            mSharedPref = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        }
    }

    @SuppressWarnings("unchecked")
    public <T>T getData(String key, @NonNull Object defValue, @NonNull Class<T> clazz){
        // Types are compared by simple class name, so getData("k", 5, Integer.class) passes while
        // getData("k", 5L, Integer.class) throws.
        if(!defValue.getClass().getSimpleName().equals(clazz.getSimpleName())){
            throw new UnsupportedOperationException("defValue type does not equals whit clazz ");
        }
        T t=null;
        // A class that passes the name check but is none of these five, such as Double with a
        // Double default, falls through and returns null.
        switch (clazz.getSimpleName()){
            case "String":
                // If the key already holds a value of another type, SharedPreferences throws
                // ClassCastException.
                t=(T)mSharedPref.getString(key,(String)defValue);
                break;
            case "Integer":
                t=(T)Integer.valueOf(mSharedPref.getInt(key,(Integer)defValue));
                break;
            case "Float":
                t=(T)Float.valueOf(mSharedPref.getFloat(key,(Float)defValue));
                break;
            case "Long":
                t=(T)Long.valueOf(mSharedPref.getLong(key,(Long)defValue));
                break;
            case "Boolean":
                t=(T)Boolean.valueOf(mSharedPref.getBoolean(key,(Boolean)defValue));
                break;
        }
        return t;
    }

    /**
     * Each single-type getter applies the same name check to its default value and returns the
     * result boxed.
     */
    public String getString(String key, @NonNull Object defValue){
        if(!defValue.getClass().getSimpleName().equals("String")){
            throw new UnsupportedOperationException("defValue type does not equals whit clazz ");
        }
        return mSharedPref.getString(key,(String)defValue);
    }

    public Integer getInt(String key, @NonNull Object defValue){
        if(!defValue.getClass().getSimpleName().equals("Integer")){
            throw new UnsupportedOperationException("defValue type does not equals whit clazz ");
        }
        return mSharedPref.getInt(key,(Integer)defValue);
    }

    public Float getFloat(String key, @NonNull Object defValue){
        if(!defValue.getClass().getSimpleName().equals("Float")){
            throw new UnsupportedOperationException("defValue type does not equals whit clazz ");
        }
        return mSharedPref.getFloat(key,(Float)defValue);
    }

    public Long getLong(String key, @NonNull Object defValue){
        if(!defValue.getClass().getSimpleName().equals("Long")){
            throw new UnsupportedOperationException("defValue type does not equals whit clazz ");
        }
        return mSharedPref.getLong(key,(Long)defValue);
    }

    public Boolean getBoolean(String key, @NonNull Object defValue){
        if(!defValue.getClass().getSimpleName().equals("Boolean")){
            throw new UnsupportedOperationException("defValue type does not equals whit clazz ");
        }
        return mSharedPref.getBoolean(key,(Boolean)defValue);
    }

    /**
     * Each value goes through its own editor with commit, which writes synchronously on the
     * calling thread, and its success flag is discarded. Values of any other type, and null, are
     * ignored without an error.
     */
    public void setData(String key, @NonNull Object value){
        if(value instanceof String){
            mSharedPref.edit().putString(key,(String)value).commit();
        }else if(value instanceof Integer){
            mSharedPref.edit().putInt(key,(Integer)value).commit();
        }else if(value instanceof Float){
            mSharedPref.edit().putFloat(key,(Float)value).commit();
        }else if(value instanceof Long){
            mSharedPref.edit().putLong(key,(Long)value).commit();
        }else if(value instanceof Boolean){
            mSharedPref.edit().putBoolean(key,(Boolean)value).commit();
        }

    }
}
