/*
 * Opens turn-by-turn directions in one of three external map apps, choosing the app and then
 * building a URI in the format that app accepts. startMapUri lists the installed map packages with
 * queryAppInfo, then either offers a chooser dialog or picks one app by a fixed priority; both
 * routes end in judgeMapType. judgeMapType reads the chosen app's major version and shows an
 * update/download notice when it is below 7; otherwise it routes to JumpToOtherMap, directly or
 * after coordinate conversion in useBaiduMap. The jump methods share the mMapUriDesInfo,
 * resultBuilder and intent fields and start an activity from mcontext.
 */
package com.renvenix.golo3.map.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.map.R;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.MapUriDescriptionInfo;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.CheckBoxNotifyDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-call state such as mMapUriDesInfo and the two route points lives on the instance, while the
 * notice dialog, curGoloMapType and the converter are static, so every instance sees the last
 * value any constructor or call wrote.
 */
public class MapUri {
    private Context mcontext;
    private static MapUri mMapUri = null;
    private static CheckBoxNotifyDialog mCheckBoxNotifyDialog;

    /**
     * These type strings are compared with equals in every dispatch method, so a type outside
     * these three matches no branch.
     */
    public static String MAP_BAIDU = "baidu";
    public static String MAP_GAODE = "gaode";
    public static String MAP_GOOGLE = "google";
    /**
     * Chooses the switch branch in useBaiduMap, useGaodeMap and useGoogleMap; only 0 (and 1 for
     * useBaiduMap) leads to any action there.
     */
    private static int curGoloMapType = -1;

    private static LcLatlonTransUtils mPointTrans = null;
    private String baseUrl = null;
    private String sPointDes = null;
    private String ePointDes = null;
    private String otherDes = null;
    /**
     * startlatlng and endlatlng together gate the coordinate jump: transPointAndJumpMap jumps only
     * once both are non-null.
     */
    private LcLatlng curlatlng = null;
    private LcLatlng startlatlng = null;
    private LcLatlng endlatlng = null;
    private ListView listView;
    private BrowseApplicationInfoAdapter madapter;
    /**
     * One builder is reused for every URI and cleared before each build.
     */
    private StringBuilder resultBuilder = null;
    private Intent intent = null;
    private MapUriDescriptionInfo mMapUriDesInfo = null;
    /**
     * Filled by queryAppInfo; its indexes are the chooser dialog's row positions and are what
     * getMapPosInList returns.
     */
    private List<PackageInfo> mlistAppInfo = null;

    /**
     * 初始化地图参数
     *
     * @param context
     * @param mapType
     */
    public MapUri(Context context, int mapType) {

        mcontext = context;
        // Writing the static type here changes the branch that any other live instance takes in
        // the use*Map methods.
        curGoloMapType = mapType;
        GoloLog.v("MapUri", "MapUridddddd" + context.getClass().toString());
        resultBuilder = new StringBuilder();
        mPointTrans = new LcLatlonTransUtils();

    }

    /**
     * Detects an install by the package manager, as the package list built in queryAppInfo does
     * (another app's data directory is hidden from this one on newer Android).
     */
    public boolean isInstallByRead(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package rather than
            // returning null, so the catch carries the false case.
            return mcontext.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The first installed package wins, in the order MAP_BAIDU, MAP_GAODE, MAP_GOOGLE; null means
     * none of the three is present.
     */
    public String getIntalledMapType() {
        if (isInstallByRead("com.baidu.BaiduMap")) {
            return MAP_BAIDU;
        } else if (isInstallByRead("com.autonavi.minimap")) {
            return MAP_GAODE;
        } else if (isInstallByRead("com.google.android.apps.maps")) {
            return MAP_GOOGLE;
        } else {
            return null;
        }
    }

    public void startMapUri(MapUriDescriptionInfo mDesinfo) {
        mMapUriDesInfo = mDesinfo;
        // Clearing both points stops coordinates left from an earlier call from satisfying the
        // both-non-null check in transPointAndJumpMap too early.
        startlatlng = null;
        endlatlng = null;

        queryAppInfo();
        if (mlistAppInfo.size() > 1) { // 大于1个地图以上，弹出对话框选择
            GoloLog.v("jumpToMapDirection", "startMapUri000:");
            // If the activity is finishing, no dialog is shown and nothing else happens, so
            // several installed maps give no fallback jump.
            if (!((Activity) mcontext).isFinishing()) {
                GoloLog.v("jumpToMapDirection", "startMapUri:");
                showDialog();
            }
        } else { // 只有一个地图或不用用户选择
            // With at most one map app, the type comes from the package check, not from
            // mlistAppInfo; a null mDesinfo does nothing here.
            if (mDesinfo != null) {
                String mapType = getIntalledMapType();
                judgeMapType(mapType);
            }
        }

    }

    public void showDownLoadMapNotifyJudge(final String mapType, boolean isExistMap) {

        // The dialog is static and shared across instances; any showing one is dismissed and
        // each call builds a fresh one on the current context.
        if (mCheckBoxNotifyDialog != null && mCheckBoxNotifyDialog.isShowing()) {
            mCheckBoxNotifyDialog.dismiss();
        }
        mCheckBoxNotifyDialog = new CheckBoxNotifyDialog(mcontext);
        mCheckBoxNotifyDialog.getOkButton().setText(android.R.string.ok);
        mCheckBoxNotifyDialog.getCancelButton().setText(android.R.string.cancel);
        String mNotify;
        // With isExistMap true and type MAP_GAODE, the message is the gaode name string followed
        // by the need-update string.
        if (isExistMap && mapType != null) {
            if (mapType.equals(MAP_BAIDU)) {
                mNotify = mcontext.getString(R.string.baidu_map_name) + mcontext.getString(R.string.need_update_map_version);
                mCheckBoxNotifyDialog.getMessage().setText(mNotify);
            } else if (mapType.equals(MAP_GAODE)) {
                mNotify = mcontext.getString(R.string.gaode_map_name) + mcontext.getString(R.string.need_update_map_version);
                mCheckBoxNotifyDialog.getMessage().setText(mNotify);
            } else {
                // Any non-null type other than the first two, inside the exists branch, gets the
                // google name.
                mNotify = mcontext.getString(R.string.google_map_name) + mcontext.getString(R.string.need_update_map_version);
                mCheckBoxNotifyDialog.getMessage().setText(mNotify);
            }

        } else {
            mCheckBoxNotifyDialog.getMessage().setText(R.string.no_map_to_use);
        }

        // The checkbox and its "no show" label are hidden, so the dialog is a plain OK/cancel
        // notice.
        mCheckBoxNotifyDialog.getCheckBox().setVisibility(View.GONE);
        mCheckBoxNotifyDialog.getNoShow().setVisibility(View.GONE);
        mCheckBoxNotifyDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK closes and forgets the static dialog, then views the fixed download address
                // for the type; a null type uses the MAP_BAIDU address, and an unknown non-null
                // type opens nothing.
                if (mCheckBoxNotifyDialog != null) {
                    if (mCheckBoxNotifyDialog.isShowing()) {
                        mCheckBoxNotifyDialog.dismiss();
                        mCheckBoxNotifyDialog = null;
                    }
                    if (mapType != null) {
                        if (mapType.equals(MAP_BAIDU)) {
                            Uri uri4 = Uri
                                    .parse("http://bs.baidu.com/lbsapp/map/BaiduMaps_Android_8-4-0_1009179g.apk");
                            Intent it4 = new Intent(Intent.ACTION_VIEW, uri4);
                            mcontext.startActivity(it4);
                        } else if (mapType.equals(MAP_GAODE)) {
                            Uri uri = Uri
                                    .parse("http://mapdownload.autonavi.com/mobileapk/Amap_Android_V7.3.4.2044_GuanWang.apk");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            mcontext.startActivity(it);
                        } else if (mapType.equals(MAP_GOOGLE)) {
                            Uri uri6 = Uri.parse("http://apkfile.shouji.com.cn/kf/soft/20150707/6011724184.apk?filename=google_map_9.11.0.apk");
                            Intent it6 = new Intent(Intent.ACTION_VIEW, uri6);
                            mcontext.startActivity(it6);
                        }

                    } else {
                        Uri uri4 = Uri
                                .parse("http://bs.baidu.com/lbsapp/map/BaiduMaps_Android_8-4-0_1009179g.apk");
                        Intent it4 = new Intent(Intent.ACTION_VIEW, uri4);
                        mcontext.startActivity(it4);
                    }

                }
            }
        });
        mCheckBoxNotifyDialog.getCancelButton().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mCheckBoxNotifyDialog != null) {
                            if (mCheckBoxNotifyDialog.isShowing()) {
                                mCheckBoxNotifyDialog.dismiss();
                                mCheckBoxNotifyDialog = null;
                            }
                        }

                    }
                });
        // The dialog was just assigned above, so in practice this only tests that mcontext is set.
        if (mcontext != null && mCheckBoxNotifyDialog != null) {
            mCheckBoxNotifyDialog.show();
        }

    }

    /**
     * Maps the type to its package name and returns that package's index in mlistAppInfo, or -1
     * when it is not listed; for example, a list of [gaode, baidu] with MAP_BAIDU gives 1.
     */
    public int getMapPosInList(String mapType) {
        int pos = -1;
        String packName = null;
        if (mapType.equals(MAP_BAIDU)) {
            packName = "com.baidu.BaiduMap";
        } else if (mapType.equals(MAP_GAODE)) {
            packName = "com.autonavi.minimap";
        } else if (mapType.equals(MAP_GOOGLE)) {
            packName = "com.google.android.apps.maps";
        }
        // Reads mlistAppInfo as queryAppInfo left it, so queryAppInfo must run first.
        for (int i = 0; i < mlistAppInfo.size(); i++) {
            if (mlistAppInfo.get(i).packageName.equals(packName)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Returns the major version of the listed package, or -1 when the list is null or empty, the
     * type is not listed, or the versionName is empty or holds no digits.
     */
    public int getMapVersionNum(String mapType) {
        String packageVersion = null;
        int versionCode = -1;
        if (mlistAppInfo != null && mlistAppInfo.size() > 0) {
            int pos = -1;
            String verTemp = null;
            pos = getMapPosInList(mapType);
            if (pos >= 0) {
                verTemp = mlistAppInfo.get(pos).versionName;
            }
            if (!StringUtils.isEmpty(verTemp)) {
                // 取主版本号（开头的连续数字）
                int start = 0;
                // Skips a leading non-digit prefix, so "V10.5" starts at index 1 and yields 10.
                while (start < verTemp.length() && !Character.isDigit(verTemp.charAt(start))) {
                    start++;
                }
                int end = start;
                // Keeps only the first run of digits, after any non-digit prefix, as the major
                // version, e.g. "10.5.2" gives 10 and "8.4.0" gives 8.
                while (end < verTemp.length() && Character.isDigit(verTemp.charAt(end))) {
                    end++;
                }
                // With no digits at all, start and end both equal the length, the substring is
                // empty, and -1 is kept.
                packageVersion = verTemp.substring(start, end);
            }
        }

        if (!StringUtils.isEmpty(packageVersion)) {
            versionCode = Integer.valueOf(packageVersion);
        }
        return versionCode;
    }

    public void judgeMapType(String mapType) {

        // The version is read before the null checks below, so an unlisted type simply yields -1.
        int versionCode = getMapVersionNum(mapType);
        // No description, or no type (for example when getIntalledMapType found nothing), shows
        // the notice in its "no map to use" form.
        if (mMapUriDesInfo == null || StringUtils.isEmpty(mapType)) {
            showDownLoadMapNotifyJudge(mapType, false);
        } else {
            if (mapType.equals(MAP_BAIDU)) {

                // -1 counts as below 7, so a type missing from mlistAppInfo also gets the update
                // notice.
                if (versionCode < 7) {
                    showDownLoadMapNotifyJudge(mapType, true);
                } else {
                    // Only this type takes the coordinate path, and only when both points are set;
                    // otherwise it jumps with addresses.
                    if (mMapUriDesInfo.getsPoint() != null
                            && mMapUriDesInfo.getePoint() != null) {
                        useBaiduMap(mMapUriDesInfo);
                    } else {
                        JumpToOtherMap(0, true);
                    }
                }

            } else if (mapType.equals(MAP_GAODE)) {
                if (versionCode < 7) {
                    showDownLoadMapNotifyJudge(mapType, true);
                } else {
                    // Gaode and google always jump in address mode from here; the JumpToOtherMap
                    // indexes are 2 for gaode and 1 for google.
                    JumpToOtherMap(2, true);
                }
            } else if (mapType.equals(MAP_GOOGLE)) {
                if (versionCode < 7) {
                    showDownLoadMapNotifyJudge(mapType, true);
                } else {
                    JumpToOtherMap(1, true);
                }
            }
        }
    }

    /**
     * Builds the chooser from mlistAppInfo, so row position equals list index in the click
     * handler.
     */
    public void showDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(mcontext).create();

        LayoutInflater inflater = LayoutInflater.from(mcontext);
        View view = inflater.inflate(R.layout.map_uri_layout, null);

        TextView titlename = (TextView) view.findViewById(R.id.title_name);
        ListView listView = (ListView) view.findViewById(R.id.info_list);
        titlename.setText(R.string.choose_map);
        listView.setFadingEdgeLength(0);
        madapter = new BrowseApplicationInfoAdapter(mcontext, mlistAppInfo);
        listView.setAdapter(madapter);

        dialog.show();
        // The inflated view is set on the window after show(), replacing the alert's default
        // content.
        dialog.getWindow().setContentView(view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // position indexes mlistAppInfo directly because the adapter was built on that
                // same list.
                String packageName = mlistAppInfo.get(position).packageName;
                String mapType = null;
                GoloLog.v("jumpToMapDirection", "showDialog:" + packageName);
                if (packageName.equals("com.baidu.BaiduMap")) {
                    mapType = MAP_BAIDU;

                } else if (packageName.equals("com.autonavi.minimap")) {
                    mapType = MAP_GAODE;

                } else if (packageName.equals("com.google.android.apps.maps")) {
                    mapType = MAP_GOOGLE;

                }
                // A package outside the three types leaves mapType null; the dialog is then
                // dismissed with no jump.
                if (!StringUtils.isEmpty(mapType)) {
                    judgeMapType(mapType);
                }

                dialog.dismiss();
            }

        });
    }

    /**
     * Keeps only the three map packages from all installed packages, in the package manager's
     * order, so the list holds zero to three entries.
     */
    public void queryAppInfo() {
        PackageManager pm = mcontext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 获得所有的已安装包
        List<PackageInfo> paklist = pm.getInstalledPackages(0);
        // 筛选出已安装的地图应用
        if (mlistAppInfo == null) {
            // Later calls clear the existing list instead of replacing it, so the same list object
            // stays in use.
            mlistAppInfo = new ArrayList<PackageInfo>();
        } else {
            mlistAppInfo.clear();
        }
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);

            if (pak.packageName.equals("com.baidu.BaiduMap")
                    || pak.packageName.equals("com.autonavi.minimap")
                    || pak.packageName.equals("com.google.android.apps.maps")) {
                mlistAppInfo.add(pak);
            }
        }

    }

    /**
     * Returns the point's type string, or null for a null point or an empty type, so callers can
     * treat both cases as "skip".
     */
    public String getPointType(LcLatlng mpoint) {
        String pointType = null;
        if (mpoint != null) {

            String mPointType = mpoint.getType();
            if (!StringUtils.isEmpty(mPointType)) {

                pointType = mPointType;

            } else {

                return null;

            }
        }
        return pointType;

    }

    /**
     * In type 0, two BD09 points jump at once, and a BD09 start with a WGS end converts only the
     * end; any other pair does nothing. Type 1 converts both points, and other types do nothing.
     */
    public void useBaiduMap(MapUriDescriptionInfo mDesinfo) {

        switch (curGoloMapType) {
            case 0:
                String sPointType = getPointType(mDesinfo.getsPoint());
                String ePointType = getPointType(mDesinfo.getePoint());

                if (StringUtils.isEmpty(sPointType) || StringUtils.isEmpty(ePointType)) {
                    break;
                }
                if (sPointType.equals(LcLatlng.MAP_POINT_BD09)
                        && ePointType.equals(LcLatlng.MAP_POINT_BD09)) {
                    JumpToOtherMap(0, false);
                } else if (sPointType.equals(LcLatlng.MAP_POINT_BD09)
                        && ePointType.equals(LcLatlng.MAP_POINT_WGS)) {
                    // Pre-setting the start means the single conversion of the end point completes
                    // the pair and triggers the jump.
                    startlatlng = mDesinfo.getsPoint();
                    transPointAndJumpMap(0, 1, 1, mDesinfo.getePoint());

                }
                break;
            case 1:

                // Two conversions run, and whichever callback completes the start/end pair
                // triggers the jump.
                transPointAndJumpMap(0, 3, 0, mDesinfo.getsPoint());
                transPointAndJumpMap(0, 1, 1, mDesinfo.getePoint());

                break;
            default:

                break;

        }

    }

    /**
     * Mirrors useBaiduMap for index 2: BD09 points are always converted, and a GCJ02 end uses
     * conversion type 5; unmatched pairs and non-zero types do nothing.
     */
    public void useGaodeMap(MapUriDescriptionInfo mDesinfo) {
        switch (curGoloMapType) {
            case 0:

                String sPointType = getPointType(mDesinfo.getsPoint());
                String ePointType = getPointType(mDesinfo.getePoint());
                if (StringUtils.isEmpty(sPointType) || StringUtils.isEmpty(ePointType)) {
                    break;
                }
                if (sPointType.equals(LcLatlng.MAP_POINT_BD09)
                        && ePointType.equals(LcLatlng.MAP_POINT_BD09)) {
                    transPointAndJumpMap(2, 0, 0, mDesinfo.getsPoint());
                    transPointAndJumpMap(2, 0, 1, mDesinfo.getePoint());
                } else if (sPointType.equals(LcLatlng.MAP_POINT_BD09)
                        && ePointType.equals(LcLatlng.MAP_POINT_WGS)) {
                    // The WGS end is kept as is, so converting only the start completes the pair.
                    endlatlng = mDesinfo.getePoint();
                    transPointAndJumpMap(2, 0, 0, mDesinfo.getsPoint());
                } else if (sPointType.equals(LcLatlng.MAP_POINT_BD09)
                        && ePointType.equals(LcLatlng.MAP_POINT_GCJ02)) {

                    transPointAndJumpMap(2, 0, 0, mDesinfo.getsPoint());
                    transPointAndJumpMap(2, 5, 1, mDesinfo.getePoint());

                }
                break;
            default:

                break;

        }

    }

    /**
     * Same pattern as useGaodeMap for index 1, without the GCJ02 case.
     */
    public void useGoogleMap(MapUriDescriptionInfo mDesinfo) {
        switch (curGoloMapType) {
            case 0:

                String sPointType = getPointType(mDesinfo.getsPoint());
                String ePointType = getPointType(mDesinfo.getePoint());
                if (StringUtils.isEmpty(sPointType) || StringUtils.isEmpty(ePointType)) {
                    break;
                }
                if (sPointType.equals(LcLatlng.MAP_POINT_BD09)
                        && ePointType.equals(LcLatlng.MAP_POINT_BD09)) {

                    transPointAndJumpMap(1, 0, 0, mDesinfo.getsPoint());
                    transPointAndJumpMap(1, 0, 1, mDesinfo.getePoint());
                } else if (sPointType.equals(LcLatlng.MAP_POINT_BD09)
                        && ePointType.equals(LcLatlng.MAP_POINT_WGS)) {
                    endlatlng = mDesinfo.getePoint();
                    transPointAndJumpMap(1, 0, 0, mDesinfo.getsPoint());
                }

                break;

            default:
                break;

        }

    }

    /**
     * pos tells the callback which end the converted point belongs to: 0 for the start and 1 for
     * the end. mapType is only carried through to JumpToOtherMap.
     */
    public void transPointAndJumpMap(final int mapType, int transType, int pos,
            LcLatlng point) {
        mPointTrans.transLatlng(transType, pos, point, new LcLatlonTransUtils.OnTransResult() {

            @Override
            public void OnResult(int position, LcLatlng latlng) {
                if (position == 0) {
                    // A null result leaves the field unchanged, so the pair may never complete and
                    // no jump happens.
                    if (latlng != null) {
                        startlatlng = latlng;
                        mMapUriDesInfo.setsPoint(startlatlng);
                    }

                } else if (position == 1) {

                    if (latlng != null) {
                        endlatlng = latlng;
                        mMapUriDesInfo.setePoint(endlatlng);
                    }

                }
                // For example, the callback for position 0 sets the start while the end is still
                // null, so there is no jump; the callback for position 1 then sets the end and the
                // jump runs.
                if (startlatlng != null && endlatlng != null) {
                    JumpToOtherMap(mapType, false);
                }

            }
        });
    }

    /**
     * The index order is 0 for baidu, 1 for google and 2 for gaode; any other value does nothing.
     */
    public void JumpToOtherMap(int mapType, boolean isAddress) {
        switch (mapType) {
            case 0:
                jumpToBaiduMapUriDirection(isAddress);
                break;
            case 1:
                jumpToGoogleMapUriDirection(isAddress);
                break;
            case 2:
                jumpToGaoDeMapUriDirection(isAddress);
                break;
        }
    }

    /**
     * 百度地图跳转域名加“intent://”
     */
    public void jumpToBaiduMapUriDirection(boolean isAddress) {
        try {
            baseUrl = "intent://map/direction?";
            if (isAddress) {
                GoloLog.v("jumpToBaiduMapUriDirection", "jumpToBaiduMapUriDirection:"
                        + mMapUriDesInfo.getsAddress() + ":" + mMapUriDesInfo.geteAddress());
                // Address mode URI-encodes both addresses, but coordinate mode below appends the
                // point descriptions unencoded.
                sPointDes = "origin=" + Uri.encode(mMapUriDesInfo.getsAddress());
                ePointDes = "&destination=" + Uri.encode(mMapUriDesInfo.geteAddress());
            } else {


                // A start at 39.9,116.4 named A gives "origin=latlng:39.9,116.4|name:A".
                sPointDes = "origin=latlng:" + mMapUriDesInfo.getsPoint().latitude + ","
                        + mMapUriDesInfo.getsPoint().longitude + "|name:" + mMapUriDesInfo.getsPoint().getDescription();
                ePointDes = "&destination=latlng:" + mMapUriDesInfo.getePoint().latitude + ","
                        + mMapUriDesInfo.getePoint().longitude + "|name:" + mMapUriDesInfo.getePoint().getDescription();
            }
            // The region parameter appears only with a non-empty city name; mode and src are
            // always appended.
            if (!StringUtils.isEmpty(mMapUriDesInfo.getCityName())) {
                otherDes = "&region=" + mMapUriDesInfo.getCityName() + "&mode=" + mMapUriDesInfo.getMode()
                        + "&src=" + mMapUriDesInfo.getSrc() + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            } else {
                otherDes = "&mode=" + mMapUriDesInfo.getMode() + "&src=" + mMapUriDesInfo.getSrc()
                        + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            }

            if (resultBuilder != null) {
                resultBuilder.setLength(0);
            }
            // The "#Intent;scheme=bdapp;package=...;end" suffix makes this an intent URI whose
            // target package and scheme are parsed out below.
            resultBuilder.append(baseUrl).append(sPointDes).append(ePointDes)
                    .append(otherDes);

            GoloLog.v("jumpToBaiduMapUriDirection", "jumpToBaiduMapUriDirection1111:"
                    + resultBuilder.toString());
            if (resultBuilder != null) {
                // Intent.getIntent parses the intent URI; a syntax error goes to the catch below,
                // which only prints the trace, so no activity starts.
                intent = Intent.getIntent(resultBuilder.toString());
            }

            if (intent != null) {
                mcontext.startActivity(intent);
            }

        } catch (URISyntaxException e) {

            e.printStackTrace();
        }
    }

    /**
     * 高德地图跳转域名加“androidamap://”
     */
    public void jumpToGaoDeMapUriDirection(boolean isAddress) {

        Uri uri;
        if (isAddress) {
            // keywordNavi uses only the end address as the keyword; the start address plays no
            // part.
            baseUrl = "androidamap://keywordNavi?sourceApplication="
                    + mMapUriDesInfo.getSrc();
            sPointDes = "&keyword="
                    + Uri.encode(mMapUriDesInfo.geteAddress());
            ePointDes = "";
            otherDes = "&style=2";
        } else {
            baseUrl = "androidamap://route?sourceApplication="
                    + mMapUriDesInfo.getSrc();
            // A start at 39.9,116.4 gives "&slat=39.9&slon=116.4", followed by the unencoded name.
            sPointDes = "&slat="
                    + mMapUriDesInfo.getsPoint().latitude + "&slon=" + mMapUriDesInfo.getsPoint().longitude +
                    "&sname=" + mMapUriDesInfo.getsPoint().getDescription();
            ePointDes = "&dlat="
                    + mMapUriDesInfo.getePoint().latitude + "&dlon=" + mMapUriDesInfo.getePoint().longitude +
                    "&dname=" + mMapUriDesInfo.getePoint().getDescription();
            // These fixed route options are sent on every coordinate jump, with no parameter from
            // the description.
            otherDes = "&dev=1&m=2&t=4";
        }

        if (resultBuilder != null) {
            resultBuilder.setLength(0);
        }
        resultBuilder.append(baseUrl).append(sPointDes).append(ePointDes)
                .append(otherDes);
        // Unlike the baidu path, this is a plain VIEW intent on a custom-scheme URI with no
        // package set.
        uri = Uri.parse(resultBuilder.toString());

        GoloLog.v("jumpToGaoDeMapUriDirection", "jumpToGaoDeMapUriDirection:"
                + resultBuilder.toString());
        if (resultBuilder != null) {
            intent = new Intent("android.intent.action.VIEW", uri);
        }

        if (mcontext != null && intent != null) {
            mcontext.startActivity(intent);
        }

    }

    /**
     * Only ClassNotFoundException gives false; any other Throwable, such as an initializer error,
     * still counts as existing.
     */
    public boolean isClassExist(String className) {
        boolean isExist = true;
        try {

            Class.forName(className);
        } catch (ClassNotFoundException e) {
            isExist = false;
        } catch (Throwable e) {
            // 其他异常不视为类不存在
        }
        return isExist;
    }

    /**
     * 谷歌地图跳转域名为“http://ditu.google.cn/”
     */
    public void jumpToGoogleMapUriDirection(boolean isAddress) {
        // The same fixed http base is used in both modes; the destination component is forced
        // further down.
        baseUrl = "http://ditu.google.cn/maps?f=d&source=s_d";
        if (isAddress) {
            // Uri.encode with ", " as allowed characters leaves commas and spaces unescaped, and
            // the address goes in sname while saddr is just an encoded space.
            sPointDes = "&saddr=%20&sname="
                    + Uri.encode(mMapUriDesInfo.getsAddress(), ", ");
            ePointDes = "&daddr=%20&dname="
                    + Uri.encode(mMapUriDesInfo.geteAddress(), ", ");

        } else {
            // Coordinates are joined by an encoded space, e.g. "&saddr=39.9%20116.4".
            sPointDes = "&saddr="
                    + mMapUriDesInfo.getsPoint().latitude + "%20" + mMapUriDesInfo.getsPoint().longitude +
                    "&sname=" + mMapUriDesInfo.getsPoint().getDescription();
            ePointDes = "&daddr="
                    + mMapUriDesInfo.getePoint().latitude + "%20" + mMapUriDesInfo.getePoint().longitude +
                    "&dname=" + mMapUriDesInfo.getePoint().getDescription();

        }
        otherDes = "&hl=en";

        if (resultBuilder != null) {
            resultBuilder.setLength(0);
        }
        resultBuilder.append(baseUrl).append(sPointDes).append(ePointDes)
                .append(otherDes);
        Uri uri = Uri.parse(resultBuilder.toString());

        GoloLog.v("jumpToGoogleMapUriDirection", "jumpToGoogleMapUriDirection:"
                + resultBuilder.toString());
        if (uri != null) {
            intent = new Intent("android.intent.action.VIEW", uri);
        }
        if (intent != null) {
            intent.addFlags(0);
            GoloLog.v("jumpToGoogleMapUriDirection", "jumpToGoogleMapUriDirection1111:");

            GoloLog.v("jumpToGoogleMapUriDirection", "jumpToGoogleMapUriDirection2222:");
            // Setting the class name sends the VIEW intent straight to that package's activity
            // instead of letting the system choose a handler.
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            mcontext.startActivity(intent);
        }
    }
}
