package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Amap stand-in: the small list of places that stands in for Amap's map data, in the
 * cities the backend replacement knows. Each line: title|address|city|district|latitude|longitude.
 */
public class PlaceList {
    private static final String[] PLACES = {
            "天安门广场|东长安街|北京市|东城区|39.9055|116.3976",
            "故宫博物院|景山前街4号|北京市|东城区|39.9163|116.3972",
            "王府井步行街|王府井大街|北京市|东城区|39.9110|116.4100",
            "北京南站|永外大街车站路12号|北京市|丰台区|39.8652|116.3786",
            "中关村|中关村大街|北京市|海淀区|39.9834|116.3162",
            "人民广场|人民大道|上海市|黄浦区|31.2304|121.4737",
            "外滩|中山东一路|上海市|黄浦区|31.2400|121.4900",
            "东方明珠|世纪大道1号|上海市|浦东新区|31.2397|121.4998",
            "上海虹桥站|申贵路1500号|上海市|闵行区|31.1942|121.3200",
            "广州塔|阅江西路222号|广州市|海珠区|23.1064|113.3245",
            "北京路步行街|北京路|广州市|越秀区|23.1252|113.2690",
            "天河城|天河路208号|广州市|天河区|23.1322|113.3230",
            "广州南站|石壁街道|广州市|番禺区|22.9886|113.2693",
            "深圳北站|民治街道|深圳市|龙华区|22.6097|114.0290",
            "世界之窗|深南大道9037号|深圳市|南山区|22.5367|113.9733",
            "深圳湾公园|滨海大道|深圳市|南山区|22.5170|113.9460",
            "东门步行街|解放路|深圳市|罗湖区|22.5450|114.1200",
            "西湖|龙井路1号|杭州市|西湖区|30.2592|120.1490",
            "武林广场|武林广场|杭州市|拱墅区|30.2720|120.1630",
            "杭州东站|天城路1号|杭州市|上城区|30.2905|120.2130",
            "西溪湿地|天目山路518号|杭州市|西湖区|30.2700|120.0630",
            "天一广场|中山东路|宁波市|海曙区|29.8710|121.5550",
            "宁波站|南站东路|宁波市|海曙区|29.8650|121.5380",
            "老外滩|中马路|宁波市|江北区|29.8800|121.5570",
            "东钱湖|东钱湖镇|宁波市|鄞州区|29.7640|121.6380",
    };

    public static List<PoiItem> all() {
        List<PoiItem> list = new ArrayList<>();
        for (String line : PLACES) {
            String[] f = line.split("\\|");
            list.add(new PoiItem(f[0], f[1], f[2], f[3],
                    new LatLonPoint(Double.parseDouble(f[4]), Double.parseDouble(f[5]))));
        }
        return list;
    }

    /** Straight-line distance in metres. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    /** Whether two city names are the same city, with or without the trailing 市. */
    public static boolean sameCity(String a, String b) {
        return a.replace("市", "").equals(b.replace("市", ""));
    }
}
