/*
 * Loads font files from the app's assets as typefaces and keeps each one in a shared table keyed
 * by asset path, so each font is read once.
 */
package com.privavio.list.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;

/**
 * TypefaceCacheクラスは書体ファイルの読み込み・取得を担当します。
 * 
 */
class TypefaceCache {
  /**
   * 書体ファイルを保存するハッシュテーブルを作成します。
   */
  private final static Hashtable cache = new Hashtable();
  
  /**
   * 指定名の書体をファイルから読み込んでTypefaceオブジェクトとして返します。
   * 指定された書体が既に読み込まれている場合は，改めて読み込まずに取得済みのものを渡します。
   */
  public static Typeface load( Context context , String name ) {
    // Null or empty names map to the system default typeface without touching the table.
    if( TextUtils.isEmpty( name )) {
      return Typeface.DEFAULT;
    }
    
    synchronized( cache ) {
      if( !cache.containsKey( name )) {
        Typeface t;
        try {
          t = Typeface.createFromAsset( context.getAssets(), name );
          cache.put( name, t );
        } catch (Exception e) {
          Log.e("Typefaces", "Could not get typeface '"+name+"' because "+e.getMessage());
          // A failed load is not stored, so the next call with that name tries again.
          return null;
        }
      }
      return (Typeface)cache.get( name );
    }
  }

}
