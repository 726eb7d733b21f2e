/*
 * Holds the server base address that request URLs are built from, plus fixed text and media links
 * kept as static strings. getHOST chooses the test or online host from URL_CONFIG, and a JVM
 * system property can replace either choice.
 */
package com.android.enjoyread;

public class Constants {
    //服务器地址配置
    private static final int URL_TEST=0;
    private static final int URL_ONLINE=1;
    /**
     * Selects which host getHOST returns; any value other than URL_TEST or URL_ONLINE also yields
     * the online host.
     */
    private static int URL_CONFIG=URL_ONLINE;
    private static String  HOST_ONLINE="http://203.0.113.10:8080/HappyGo/";
    private static String  HOST_TEST="http://10.0.0.8:8080/HappyGo/";

    public static String getHOST() {
        String host;
        switch(URL_CONFIG){
            case URL_TEST:
                host=HOST_TEST;
                break;
            case URL_ONLINE:
                host=HOST_ONLINE;
                break;
            default:
                host=HOST_ONLINE;
                break;
        }
        // A set enjoyread.host system property wins over the switch; callers append paths such as
        // user/login? directly, so the value needs a trailing slash.
        return System.getProperty("enjoyread.host", host);
    }

    public static String um_targetUrl="http://zhushou.360.cn/detail/index/soft_id/3562607?recrefer=SE_D_%E5%B0%8F%E9%B1%BC%E5%84%BF";
    public static String um_text="小鱼儿app，为你提供免费美文欣赏。";
    public static String um_title="小鱼儿和小小鸟";
    public static String um_imageurl="http://203.0.113.10:8080/driverPic/icon_round.png";
    public static String um_videourl="http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html";
    public static String um_musicurl="http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3";
}
