/*
 * Shared string constants; WallpaperActivity reads DeveloperID to prefix its media-scan log tags.
 */
package id.agoda.kameratembus;

public class Constant {
	
	public static final String URL_SHARE = "";
	public static final String IMG_SHARE = "";
	public static final String DeveloperID = "agoda";
	public static final String EMAIL = "developer@mail.example";
	
}
