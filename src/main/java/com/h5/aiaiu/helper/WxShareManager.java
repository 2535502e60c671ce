/*
 * Gathers the share title and image for the current page and answers the game-mode URL tests.
 * loadShareInfo, fed by onPageFinished, clears the fields and reads the divs with ids wx_share_tit
 * and wx_share_img; a found image URL starts a ShareInfoTask thread for the bitmap. Without one, a
 * game URL yields an info page address that another thread downloads and runs through the same
 * extraction, so the public fields can change after loadShareInfo returns.
 */
package com.h5.aiaiu.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于分享，从页面中获取微信分享所需数据，不用后台接口
 * <p/>
 * 实现shares单例模式，用于分享，图片和标题的延迟loading
 */
public class WxShareManager {


    /**
     * 分享相关属性
     */

    public String shareTitle = "";//分享标题
    public String shareImageUrl = "";//分享图片的url地址
    /**
     * Null until ShareInfoTask's download finishes; a failed download leaves it unchanged.
     */
    public Bitmap shareImage = null;//分享图片

    private volatile static WxShareManager instance;


    private WxShareManager() {
    }

    public static WxShareManager getInstance() {
        if (instance == null) {
            synchronized (WxShareManager.class) {
                if (instance == null) {
                    instance = new WxShareManager();
                }
            }
        }
        return instance;
    }




    /**
     * 判断是否为游戏模式链接
     *
     * @param url url
     * @return boolean
     */
    public boolean isGameUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("play.example") && url.contains("_wfs");
    }


    /**
     * 判断是否为横屏模式
     *
     * @param url               url
     * @param defaultInitResult 初始化结果
     * @return boolean
     */
    public boolean shouldLandscape(String url, boolean defaultInitResult) {
        // An empty URL gives false even with a true default; otherwise wf_screen=1 in the URL or a
        // true default gives true.
        return !TextUtils.isEmpty(url) && (url.contains("wf_screen=1") || defaultInitResult);
    }


    /**
     * 根据id解析h5页面的数据
     *
     * @param originHtml 原始h5页面内容
     * @param id         h5页面特殊标识属性
     * @return 获取到的数据，空串则为无数据
     */
    public String extractTagContent(String originHtml, final String id) {
        if (TextUtils.isEmpty(originHtml)) {
            return "";
        }
        // Escapes are undone first so that markup written with unicode escapes can match.
        String srcTxt = UnicodeUnescaper.unescape(originHtml);
        // The id enters the regex unquoted. Without DOTALL the div must sit on one line, and a
        // nested div ends the match at the first closing tag.
        String divPatternStr = "<div[^>]+?id=\"" + id + "\"+.*?>.*?</div>";
        Pattern p = Pattern.compile(divPatternStr);
        Matcher m = p.matcher(srcTxt);
        String div = "";
        if (m.find()) {
            div = m.group(0);
        }

        if (TextUtils.isEmpty(div)) {
            return "";
        }

        // Returns the text between the first '>' and '</div>' of the first match; e.g. <div
        // class="a" id="wx_share_tit">Hi</div> gives Hi.
        return div.substring(div.indexOf(">") + 1, div.indexOf("</div>"));
    }


    /**
     * 处理shares分享组件相关的数据
     *
     * @param html 原始h5页面内容
     * @param url  h5页面链接
     */
    public void loadShareInfo(String html, String url) {

        // Cleared first so a page without share data does not keep the previous page's.
        shareImage = null;
        shareImageUrl = "";
        shareTitle = "";

        /**
         * 首先从h5页面解析是否包含有shares分享模块
         */
        if (fetchShareData(html)) {
            // Done when the page held an image URL; otherwise any title found stays, and URLs
            // passing the isGameUrl test fetch the info page, which may replace both fields later.
            return;
        }

        /**
         * 页面中没有分享数据时，从h5/或者game/url中取id，通过id取info页面
         * e.g. http://play.example/info/id.html
         */
        if (!TextUtils.isEmpty(url) && url.contains("play.example") && url.contains("_wfs")) {
            /**
             * 拼接InfoPage对应的页面地址
             */
            fetchInfoPage(url);
        }
    }


    /**
     * 解析h5页面中的分享信息，有分享图片时异步加载图片
     * @param html 页面内容
     * @return 是否找到分享图片
     */
    public boolean fetchShareData(String html) {

        shareTitle = extractTagContent(html, "wx_share_tit");
        shareImageUrl = extractTagContent(html, "wx_share_img");

        // Only an image URL counts; a title alone returns false, and true comes back before the
        // bitmap loads.
        if (!TextUtils.isEmpty(shareImageUrl)) {
            //子线程异步加载图片
            new Thread(new ShareInfoTask(this)).start();
            return true;
        }
        shareImage = null;
        return false;
    }


    /**
     * 根据链接url拼接info页面，并开子线程解析数据
     * @param url g&h url
     */
    public void fetchInfoPage(String url) {

        String infoId = "";
        if (url.contains("http://play.example/game")) {
            //game url
            int startIndex = url.indexOf("_");
            int endIndex = url.indexOf("?");
            if (startIndex + 1 < endIndex) {
                infoId = url.substring(startIndex + 1, endIndex);
            }
        } else if (url.contains("http://play.example/h5")) {
            //h5 url
            int startIndex = url.indexOf("h5/");
            int endIndex = url.indexOf("/index");
            if (startIndex + 3 < endIndex) {
                infoId = url.substring(startIndex + 3, endIndex);
            }
        }

        if (!TextUtils.isEmpty(infoId)) {
            /**
             * 拼接h&g 对应的info链接，并开子线程解析数据
             */
            String infoUrl = "http://play.example/info/" + infoId + ".html";
            new Thread(new InfoPageFetchTask(infoUrl)).start();
        }
    }


    /**
     * 子线程异步获取info页面内容并解析分享数据
     */
    class InfoPageFetchTask implements Runnable {
        private String pageUrl;

        public InfoPageFetchTask(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        /**
         * Reads the page as UTF-8 with a 5 s connect timeout and runs fetchShareData on this
         * thread, which may start the image download; exceptions are printed, leaving the fields
         * as they were.
         */
        @Override
        public void run() {

            StringBuffer sb = new StringBuffer();
            BufferedReader in = null;
            try {


                URL url = new URL(pageUrl);
                URLConnection connection = url.openConnection();
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("connection", "Keep-Alive");
                connection.setRequestProperty("user-agent",
                        "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

                connection.setConnectTimeout(5000);//5s

                DataInputStream dataInputStream = new DataInputStream(connection.getInputStream());
                in = new BufferedReader(new InputStreamReader(dataInputStream, "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    // Lines are joined without breaks, so a div spread over several lines still
                    // fits the single-line pattern.
                    sb.append(line);
                }

                /**
                 * 下载数据后解析其中的分享信息
                 */
                if (!TextUtils.isEmpty(sb.toString())) {
                    fetchShareData(sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
