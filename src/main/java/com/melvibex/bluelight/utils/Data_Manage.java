/*
 * Static helpers that read and write typed values by string key in one private SharedPreferences
 * file, "Setting_Value", so every caller shares the same store. Each reader substitutes a fixed
 * default when the key is absent, and each writer commits with apply().
 */
package com.melvibex.bluelight.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class Data_Manage {

    public static  boolean readData_Boolean(String key , Context context){
        SharedPreferences pref = context.getSharedPreferences("Setting_Value",Context.MODE_PRIVATE);
        // A missing key reads as false; a key stored with another type throws ClassCastException
        // instead.
        return pref.getBoolean(key,false);
    }

    public static  float readData_Float(String key , Context context){
        SharedPreferences pref = context.getSharedPreferences("Setting_Value",Context.MODE_PRIVATE);
        // A stored -1 and an absent key both return -1.
        return pref.getFloat(key,-1);
    }

    public static  int readData_Integer(String key , Context context){
        SharedPreferences pref = context.getSharedPreferences("Setting_Value",Context.MODE_PRIVATE);
        return pref.getInt(key,-1);
    }

    public static  int readData_Integer_custom(String key , Context context){
        SharedPreferences pref = context.getSharedPreferences("Setting_Value",Context.MODE_PRIVATE);
        // The absent-key default packs to opaque ARGB 0xFF7FA4D3, since 127, 164 and 211 are 0x7F,
        // 0xA4 and 0xD3.
        return pref.getInt(key,Color.rgb(127,164,211));
    }

    public static  String readData_String(String key , Context context){
        SharedPreferences pref = context.getSharedPreferences("Setting_Value",Context.MODE_PRIVATE);
        // A missing key returns the literal "none", never null.
        return pref.getString(key,"none");
    }

    public static void saveData(String key , String data, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Setting_Value",Context.MODE_PRIVATE).edit();
        editor.putString(key,data);
        // apply() updates the in-memory map at once, so an immediate read sees the value, while
        // the disk write happens later and reports no failure.
        editor.apply();
    }
    public static void saveData(String key , boolean data, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Setting_Value",Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,data);
        editor.apply();
    }
    public static void saveData(String key , int data, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Setting_Value",Context.MODE_PRIVATE).edit();
        editor.putInt(key,data);
        editor.apply();
    }
    public static void saveData(String key , float data, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Setting_Value",Context.MODE_PRIVATE).edit();
        editor.putFloat(key,data);
        editor.apply();
    }

}
