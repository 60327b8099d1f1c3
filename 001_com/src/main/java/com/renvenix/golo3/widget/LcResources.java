/*
 * Resources subclass that serves strings, arrays, drawables and colors from a separately loaded
 * resource pack when one is present, and otherwise from the app's own resources. initResources
 * looks for a resources.ap_ file under the app's files directory and, if it finds one, loads it
 * into the static rs field. Each overridden getter maps the requested app id to its entry name,
 * looks that name up in the pack, and falls back to super on any exception. Widgets reach the pack
 * through the static instance and check isResourceNotReady first; reset clears both statics.
 */
package com.renvenix.golo3.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Resources that prefer entries from a resource pack stored in the app's own files,
 * falling back to the application's own resources.
 */
public class LcResources extends Resources {
    /**
     * An app resource id that is resolved in the pack only to learn the pack's package name for
     * getIdentifier.
     */
    public static final int ID_FROM_SDCARD = R.drawable.account_shuomin;
    public static final String TAG = LcResources.class.getCanonicalName();
    private final static String RESOURCE_PATH = "/renvenix/golo3/resource/";

    /**
     * Assigned only by setInstance and cleared by reset; widgets read it through getInstance.
     */
    private static LcResources instance;
    /**
     * The loaded pack, or null when none is loaded. Null makes every override below delegate
     * straight to super.
     */
    private static Resources rs;

    public static boolean isReset;

    public LcResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    @Override
    public CharSequence getText(int id) {
        CharSequence result;
        if (rs == null) {
            result = super.getText(id);
        } else {
            // getIdentifier returns 0 when the pack lacks the entry, and the pack getter then
            // throws NotFoundException, so the catch returns the app's own text.
            try {
                result = rs.getText(getLcResourceId(id, ResourceType.string.name()));
            } catch (Exception e) {
                result = super.getText(id);
            }
        }
        return result;
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence result;
        if (rs == null) {
            result = super.getText(id, def);
        } else {
            try {
                result = rs.getText(getLcResourceId(id, ResourceType.string.name()), def);

            } catch (Exception e) {
                result = super.getText(id, def);
            }
        }
        return result;
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        String result;
        if (rs == null) {
            result = super.getString(id, formatArgs);
        } else {
            try {
                result = rs.getString(getLcResourceId(id, ResourceType.string.name()), formatArgs);
            } catch (Exception e) {
                result = super.getString(id, formatArgs);
            }
        }
        return result;
    }

    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        TypedArray result;
        if (rs == null) {
            result = super.obtainTypedArray(id);
        } else {
            try {
                result = rs.obtainTypedArray(getLcResourceId(id, ResourceType.array.name()));
            } catch (Exception e) {
                result = super.obtainTypedArray(id);
            }
        }
        return result;
    }

    @Override
    public String[] getStringArray(int id) {
        String[] result;
        if (rs == null) {
            result = super.getStringArray(id);
        } else {
            // The array itself is read from the app's resources, and only its items are looked up
            // again. A literal item has no resource id, so getResourceId gives 0, getString
            // throws, and the whole array falls back to super.
            try {
                TypedArray arrays = super.obtainTypedArray(id);
                List<String> texts = new ArrayList<String>();
                try {
                    for (int i = 0; i < arrays.length(); i++)
                        texts.add(getString(arrays.getResourceId(i, 0)));
                } finally {
                    arrays.recycle();
                }

                result = texts.toArray(new String[texts.size()]);
            } catch (Exception e) {
                result = super.getStringArray(id);
            }
        }
        return result;
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Drawable result;
        if (rs == null) {
            result = super.getDrawable(id);
        } else {
            try {
                result = rs.getDrawable(getLcResourceId(id, ResourceType.drawable.name()));
            } catch (Exception e) {
                result = super.getDrawable(id);
            }
        }
        return result;
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        ColorStateList result;
        if (rs == null) {
            result = super.getColorStateList(id);
        } else {
            try {
                result = rs.getColorStateList(getLcResourceId(id, ResourceType.color.name()));
            } catch (Exception e) {
                result = super.getColorStateList(id);
            }
        }
        return result;
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        int result;
        if (rs == null) {
            result = super.getColor(id);
        } else {
            try {
                result = rs.getColor(getLcResourceId(id, ResourceType.color.name()));
            } catch (Exception e) {
                result = super.getColor(id);
            }
        }
        return result;
    }

    public static Resources getLcResource() {
        return rs;
    }

    public static LcResources getInstance() {
        return instance;
    }

    public static void setInstance(LcResources instance) {
        LcResources.instance = instance;
    }

    public static boolean isResourceNotReady() {
        return rs == null;
    }

    public static void reset() {
        LcResources.instance = null;
        LcResources.rs = null;
    }

    /**
     * The parameter rs shadows the static pack field, so the type comes from whichever Resources
     * the caller passes. The widgets pass their own to tell whether the XML id is a color.
     */
    public static String getLcResourceTypeName(Resources rs, int id) {
        return rs.getResourceTypeName(id);
    }

    /**
     * Translates an app id into the pack's id. For example, an app string with entry name title
     * becomes rs.getIdentifier("title", "string", packPackage). The entry name is read from this
     * object's own resources.
     */
    public int getLcResourceId(int id, String resTypeName) throws Exception {
        return rs.getIdentifier(
                getResourceEntryName(id),
                resTypeName,
                rs.getResourcePackageName(ID_FROM_SDCARD));
    }

    /**
     * Performs the same translation for the string referenced by the index-th XML attribute. rs
     * must be non-null, so callers check isResourceNotReady and catch what a missing or literal
     * value throws.
     */
    public static String getLcResourceText(Context context, AttributeSet attrs, int index) throws Exception {
        int id = attrs.getAttributeResourceValue(index, 0);
        int resourceId = rs.getIdentifier(
                context.getResources().getResourceEntryName(id),
                ResourceType.string.name(),
                rs.getResourcePackageName(ID_FROM_SDCARD));

        return rs.getString(resourceId);
    }

    /**
     * Obtain resource from <b><font color="#980000">the app's own files</font></b>
     * init
     *
     * @param resources
     */
    public static void initResources(Resources resources) {
        // Builds an AssetManager holding only the pack, with the given resources' display metrics
        // and configuration. Without a pack file, or on any failure, rs keeps its current value.
        try {
            String path = getResourceFilePath();
            if (path != null) {
                // load the resource pack through the hidden AssetManager.addAssetPath
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                addAssetPath.invoke(assetManager, path);
                rs = new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
            }
        } catch (Exception e) {
        }
    }

    public static boolean isAppNeedRestart() {
        try {
            return getResourceFilePath() != null;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("DefaultLocale")
    private static String getResourceFilePath() throws Exception {
        // The file is looked for only while external storage state is MEDIA_MOUNTED; otherwise
        // null is returned without a log entry.
        boolean isExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (isExist) {
            // getResourcePath ends with a slash, giving
            // <filesDir>/renvenix/golo3/resource/<app_id>/resources.ap_.
            String filePath = String.format("%sresources.ap_", getResourcePath());
            File file = new File(filePath);

            if (file.exists()) {
                return filePath;
            } else {
                GoloLog.w("no resource file");
            }

        }
        return null;
    }

    public static String getResourcePath() {
        String path = ApplicationConfig.context.getFilesDir() + RESOURCE_PATH;
        // When APP_ID is empty, the id comes from app_id in the bundled app.properties. If that
        // key is absent or the file cannot be read, the path stops at the resource directory with
        // no id segment.
        if (TextUtils.isEmpty(ApplicationConfig.APP_ID)) {
            try {
                Properties properties = Utils.loadProperty(ApplicationConfig.context.getAssets().open(
                        "app.properties"));
                if (properties.containsKey("app_id")) {
                    path += properties.getProperty("app_id") + "/";
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            path += ApplicationConfig.APP_ID + "/";
        }
        return path;
    }

    public static void switchLanguage(Locale loc) {
        if (rs == null) {
            GoloLog.e("no resource pack founded");
        } else {
            // Only the pack's configuration is changed; the app's own resources keep their locale,
            // so values served by the fallback path are unaffected.
            Configuration cfg = rs.getConfiguration();
            DisplayMetrics dm = rs.getDisplayMetrics();
            cfg.locale = loc;
            rs.updateConfiguration(cfg, dm);
        }
    }

    /**
     * The constants are passed through name() as the type argument of getIdentifier, so they must
     * match Android resource type names exactly.
     */
    public enum ResourceType {
        string, array, drawable, color
    }


}
