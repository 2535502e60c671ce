/*
 * Singleton that runs a javascript: URL in the given WebView. The script sets an onclick on each
 * img present at that moment, except one with id ad_close, and that onclick passes the image's src
 * to window.imagelistner.getImage. MainActivity registers that name and calls this from every
 * finishLoad.
 */
package com.h5.aiaiu.helper;

import com.tencent.smtt.sdk.WebView;

public class ImageClickInjector {
    private ImageClickInjector() {
    }

    private static ImageClickInjector instance;

    public static ImageClickInjector getInstance() {
        if (instance == null) {
            synchronized (ImageClickInjector.class) {
                if (instance == null) {
                    instance = new ImageClickInjector();
                }
            }
        }
        return instance;
    }

    public void injectImageClickScript(WebView webView) {
        /**
         * html注入javascript脚本，为页面图片设置点击回调
         */
        String javaScript = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<objs.length;i++){" +
                "if(objs[i].id!='ad_close'){" +
                "objs[i].onclick=function(){" +
                "window.imagelistner.getImage(this.src);" +
                "}" +
                "}" +
                "}" +
                "})()";
        webView.loadUrl(javaScript);
    }
}
