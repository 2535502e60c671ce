/*
 * Checks, under Robolectric, the text rules behind sharing: the static unescaper, reading share
 * divs, spotting game URLs, choosing landscape, and mapping page URLs to info page requests. The
 * last test runs against a local TestServer that records each requested URL.
 */
package com.h5.aiaiu.helper;

import com.h5.aiaiu.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules share data rests on: unescaping, reading the share divs, game URLs and info page ids.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    /**
     * The shared singleton, so any state it holds carries over between tests.
     */
    private final WxShareManager share = WxShareManager.getInstance();

    @Test
    public void unescapeUndoesEscapesAndKeepsMalformedOnes() {
        // An unknown escape such as \q loses only its backslash, and hex digits may be in either
        // case.
        assertEquals("a\tb\nc\\d\"q中A", UnicodeUnescaper.unescape("a\\tb\\nc\\\\d\\\"\\q\\u4e2D\\u0041"));
        assertEquals("u12G4 u4e\\", UnicodeUnescaper.unescape("\\u12G4 \\u4e\\"));
    }

    @Test
    public void extractTagContentTakesFirstMatchingDivOnOneLine() {
        String html = "<div class=\"a\" id=\"wx_share_tit\">\\u6807\\u9898</div><div id=\"wx_share_tit\">second</div>";
        assertEquals("标题", share.extractTagContent(html, "wx_share_tit"));
        assertEquals("", share.extractTagContent(html, "wx_share_img"));
        // A newline right after the opening tag means no match, so a match never spans lines.
        assertEquals("", share.extractTagContent("<div id=\"wx_share_tit\">\nx</div>", "wx_share_tit"));
        assertEquals("", share.extractTagContent(null, "wx_share_tit"));
    }

    @Test
    public void gameUrlNeedsHostAndMarkerAndLandscapeStays() {
        assertTrue(share.isGameUrl("http://play.example/game/play_1?_wfs=1"));
        assertFalse(share.isGameUrl("http://play.example/game/play_1"));
        assertFalse(share.isGameUrl("http://other.example/?_wfs=1"));

        // wf_screen=1 forces landscape, and wf_screen=0 forbids it.
        assertTrue(share.shouldLandscape("http://play.example/g?_wfs&wf_screen=1", false));
        assertFalse(share.shouldLandscape("http://play.example/g?_wfs&wf_screen=0", false));
        // With no wf_screen, the passed flag decides, but an empty URL is always false.
        assertTrue(share.shouldLandscape("http://play.example/g?_wfs", true));
        assertFalse(share.shouldLandscape("", true));
    }

    @Test
    public void infoPageIdComesFromGameOrH5Url() throws Exception {
        try (TestServer server = new TestServer(Collections.<String, byte[]>emptyMap())) {
            // An empty id after play_ and an h5 URL with no id send nothing, which is why exactly
            // two requests are counted.
            share.fetchInfoPage("http://play.example/game/play_?_wfs");
            share.fetchInfoPage("http://play.example/h5/index");
            share.fetchInfoPage("http://play.example/game/play_77?_wfs");
            server.awaitRequest("http://play.example/info/77.html");
            share.fetchInfoPage("http://play.example/h5/34/index?_wfs");
            server.awaitRequest("http://play.example/info/34.html");
            assertEquals(2, server.requested.size());
        }
    }
}
