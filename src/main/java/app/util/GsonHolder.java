/*
 * Lazily builds one shared Gson with double-checked locking; volatile ensures other threads see
 * the finished instance.
 */
package app.util;

import com.google.gson.Gson;

public class GsonHolder {
	
	public static volatile Gson gson;
	
	public static Gson getGson(){
        if (gson == null) {
            synchronized (GsonHolder.class) {
            	if (gson == null) {
            		gson = new Gson();
				}
			}
        }

        return gson;
	}
}
