package com.renvenix.golo3.tools;

import com.renvenix.golo3.config.ApplicationConfig;

/**
 * The addresses of a user's face (profile picture) on the file server of the user's region:
 * reg_zone "2" is the US server, any other the default one. The face version makes a new upload
 * a new address, so cached copies of the old face are not shown.
 */
public class UserFaceUtils {

    private static String base(String regZone) {
        String base = "2".equals(regZone) ? ApplicationConfig.BASE_FILE_URL_USA : ApplicationConfig.BASE_FILE_URL_SHENGZHEN;
        if (StringUtils.isEmpty(base)) {
            base = ApplicationConfig.cur_path;
        }
        return base == null ? "" : base;
    }

    private static String url(String userId, String faceVer, String regZone, String size) {
        return base(regZone) + "/face/" + userId + "?ver=" + (faceVer == null ? "0" : faceVer) + "&size=" + size;
    }

    public static String getFaceUrl(String userId, String faceVer, String regZone) {
        return url(userId, faceVer, regZone, "normal");
    }

    public static String getFaceThumbnailUrl(String userId, String faceVer, String regZone) {
        return url(userId, faceVer, regZone, "thumb");
    }

    public static String getFaceHDUrl(String userId, String faceVer, String regZone) {
        return url(userId, faceVer, regZone, "hd");
    }
}
