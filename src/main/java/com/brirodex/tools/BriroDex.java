/*
 * Reads string values from the application's manifest meta-data through the PackageManager and
 * throws rather than returning null; getChannel is a fixed-key shortcut over getManifestMeta.
 */
package com.brirodex.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BriroDex  {
	
    public static String getManifestMeta(Context ctx, String key) {  
        try {  
        	Bundle metaData = ctx.getPackageManager()  
                .getApplicationInfo(ctx.getPackageName(),   
                    PackageManager.GET_META_DATA)  
                    .metaData;
        	Object data = metaData == null ? null : metaData.get(key);
        	
            // A missing key and an empty value both fall through to the "no meta" exception below,
            // so callers never receive null or an empty string.
            if(data !=null && ((String)data).length()!=0)
            	return (String)data;
        } catch (PackageManager.NameNotFoundException e) {  
            throw new IllegalStateException("read meta "+key+" error",e);
		}  
        
        throw new IllegalStateException("no meta "+key+" found");
    } 
    
	public static String getChannel(Context ctx){
		return getManifestMeta(ctx,"JGGAME_CHANNEL_CODE");
	}
}
