/*
 * Keeps a list of cached user records as one JSON array string under the key "usCache" in the
 * shared preferences file GlobalConfig.sp_name. The current user is picked out by the separate
 * "uid" preference. Readers parse the whole list and match on uid. Writers parse it, change the
 * matching records in memory and serialize the full list back, so every update rewrites all users.
 */
package com.quarafen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarafen.base.GlobalConfig;
import com.quarafen.model.User_Cache_Bean;

import java.util.List;
import java.util.ListIterator;

public class UserInfoCacheUtils {
    /**
     * 获取 本地缓存的用户信息 的信息集合
     * @param context
     * @return
     */
	public static List<User_Cache_Bean> getUserInfoList(Context context){
		List<User_Cache_Bean> users = null;
		String usCache="";
		usCache = SharedPreferencesUtil.getString(GlobalConfig.sp_name, "usCache", "", context);
		// An absent or empty stored string yields null rather than an empty list, so callers must
		// check for null.
		if(!TextUtils.isEmpty(usCache)){
			users = JSON.parseArray(usCache, User_Cache_Bean.class);
			return users;
		}
	   return null;
	}
	
	/**
	 * 保存 用户信息缓存的集合
	 * @param context
	 * @param info  用于登录的用户信息集合
	 * @return  保存成功,返回true 否则 false
	 */
	public static boolean saveUserInfoList(Context context,List<User_Cache_Bean> info){
		// Null or empty lists are refused and return false, so this method cannot clear the cache.
		if(null!= info && info.size()>0){
			String  userInfo = JSON.toJSONString(info);			
			SharedPreferencesUtil.putString(GlobalConfig.sp_name, "usCache", userInfo, context);
			return true;
		}
		return false;
	}

    /**
     * 根据uid  获取  所登录用户的缓存信息
     * @param context
     * @return 成功返回其cache  否则返回null
     */
    public static User_Cache_Bean getUserInfoCache(Context context){
    	// Reading uid with a default of "" lets an absent login be caught by the isEmpty check
    	// below.
    	String uid =  SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", context);
    	List<User_Cache_Bean> infos = UserInfoCacheUtils.getUserInfoList(context);
    	if(null!=infos && infos.size()>0 && !TextUtils.isEmpty(uid)){
    		// Returns the first record whose uid equals the stored uid; null comes back when there
    		// is no list, the list is empty, no uid is stored, or nothing matches.
    		for(ListIterator<User_Cache_Bean> it = infos.listIterator();it.hasNext();){
    			User_Cache_Bean info = it.next();
    			if(info.getUid().equals(uid)){
    				return info;
    			}
    		}
    		return null;
    	}else{
    		return null;
    	}
    }
    /**
     * 根据uid  获取  所登录用户的手机号
     * @param context
     * @return  如果获取 user_cache 为null 返回空“”  否则返回 手机号码
     */
    public static String getPhone(Context context){
    	User_Cache_Bean info = UserInfoCacheUtils.getUserInfoCache(context);
    	if(null==info){
    		return "";
    	}else{
    		return info.getPhone() ;
    	}
    }
    /**
     * 根据uid  获取  所登录用户的PassWord
     * @param context
     * @return  如果获取 user_cache 为null 返回空“”  否则返回 PassWord
     */
    public static String getPassWord(Context context){
    	User_Cache_Bean info = UserInfoCacheUtils.getUserInfoCache(context);
    	if(null==info){
    		return "";
    	}else{
    		return info.getPassWord();
    	}
    }
    
    /**
     * 根据uid  获取  所登录用户的GestureCode
     * @param context
     * @return 如果获取 user_cache 为null 返回空“”  否则返回 GestureCode
     */
    public static String getGestureCode(Context context){
    	User_Cache_Bean info = UserInfoCacheUtils.getUserInfoCache(context);
    	if(null==info){
    		return "";
    	}else{
    		return info.getGestureCode();
    	}
    }
    /**
     * 根据uid  更新  所登录用户的GestureCode
     * @param context
     * @return 成功更新,返回true,否则false
     */
    public static boolean setGestureCode(String gestureCode,Context context){
    	// The gesture code may be an empty string here; only null is rejected, unlike the phone
    	// and password setters, which reject empty values too.
    	String uid =  SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", context);
    	List<User_Cache_Bean> infos = UserInfoCacheUtils.getUserInfoList(context);
    	if(null!=gestureCode && null!=infos && infos.size()>0 && !TextUtils.isEmpty(uid)){
    		boolean found = false;
    		// Every record with the matching uid is updated, not just the first, and found turns
    		// true if at least one matched.
    		for(ListIterator<User_Cache_Bean> it = infos.listIterator();it.hasNext();){
    			User_Cache_Bean info = it.next();
    			if(info.getUid().equals(uid)){
    				info.setGestureCode(gestureCode);
    				found = true;
    			}
    		}
    		// The list is written back even when no record matched, in which case it is
    		// re-serialized unchanged.
    		String  userInfo = JSON.toJSONString(infos);			
			SharedPreferencesUtil.putString(GlobalConfig.sp_name, "usCache", userInfo, context);
			return found;
    	}
    	return false;
    }

  /**
   * 更新缓存文件内的   手机号码属性  
   * @param phone
   * @param context
   * @return true  更新成功
   *         false 更新失败
   */
  public static boolean setPhone(String phone,Context context){
	  String uid =  SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", context);
	  List<User_Cache_Bean> infos = UserInfoCacheUtils.getUserInfoList(context);
	  // An empty phone or a missing or empty list returns false without writing anything.
	  if (!TextUtils.isEmpty(phone) && null!=infos&&infos.size()>0) {
		  boolean found = false;
		  for(ListIterator<User_Cache_Bean> it = infos.listIterator();it.hasNext();){
				User_Cache_Bean info = it.next();
				if(info.getUid().equals(uid)){
					info.setPhone(phone);
					found = true;
				}
			}
		  String  userInfo = JSON.toJSONString(infos);			
		  SharedPreferencesUtil.putString(GlobalConfig.sp_name, "usCache", userInfo, context);
		  return found;
	}else {
		return false;
	}  
  }
  
  /**
   * 用于更改用戶的密碼屬性
   * @param passWord
   * @param context
   * @return true 更改用戶密碼屬性成功
   *         false 更改用戶密碼屬性失敗
   */
  public static boolean setPassWord(String passWord, Context context){
	  List<User_Cache_Bean> infos = UserInfoCacheUtils.getUserInfoList(context);
	  String uid =  SharedPreferencesUtil.getString(GlobalConfig.sp_name, "uid", "", context);
	  // Returns true whenever the password is non-empty and the list exists, whether or not a
	  // record's uid matched.
	  if (!TextUtils.isEmpty(passWord) && null!=infos&&infos.size()>0) {
		  for(ListIterator<User_Cache_Bean> it = infos.listIterator();it.hasNext();){
				User_Cache_Bean info = it.next();
				if(info.getUid().equals(uid)){
					info.setPassWord(passWord);
				}
			}
		  String  userInfo = JSON.toJSONString(infos);			
		  SharedPreferencesUtil.putString(GlobalConfig.sp_name, "usCache", userInfo, context);
		  return true;
	}else {
		return false;
	}  
  }
	
}
