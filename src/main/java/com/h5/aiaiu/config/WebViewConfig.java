/*
 * Lazily created singleton that supplies the index page address, which MainActivity loads at
 * start, and the error image addresses, each built as baseUrl plus a fixed file name.
 */
package com.h5.aiaiu.config;

/**
 * WebView参数配置
 */
public class WebViewConfig {

    /**
     * Public and mutable, so a change here alters every error image address returned afterwards;
     * e.g. the 404 getter returns baseUrl followed by img_webview_404.png.
     */
    public String baseUrl = "http://img.example/andimg/webviewtip/";//图片基础路径

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static WebViewConfig instance = null;


    /**
     * 私有构造方法，单例模式
     */
    private WebViewConfig() {
    }

    /**
     * 获取单例实例
     *
     * @return webviewConfig
     */
    public static WebViewConfig getInstance() {
        if (instance == null) {
            synchronized (WebViewConfig.class) {
                if (instance == null) {
                    instance = new WebViewConfig();
                }
            }
        }
        return instance;
    }

    /*-------------------------图片链接配置----------------------------*/

    /**
     * 获取404图片地址
     */
    public String getErrorImage404Url() {
        return baseUrl + "img_webview_404.png";
    }

    /**
     * 获取500图片地址
     */
    public String getErrorImage500Url() {
        return baseUrl + "img_webview_500.png";
    }

    /**
     * 获取502图片地址
     */
    public String getErrorImage502Url() {
        return baseUrl + "img_webview_502.png";
    }

    /**
     * 获取503图片地址
     */
    public String getErrorImage503Url() {
        return baseUrl + "img_webview_503.png";
    }

    /*-------------------------主页链接配置----------------------------*/

    /**
     * 获取主页链接
     */
    public String getIndexUrl() {
        return "http://play.example/app/index";
    }
}
