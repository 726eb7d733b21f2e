package com.android.enjoyread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.enjoyread.activity.ArticleDetailActivity;
import com.android.enjoyread.activity.LoginActivity;
import com.android.enjoyread.activity.MainActivity;
import com.android.enjoyread.entity.ChineseEntity;
import com.android.enjoyread.view.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class FeedTest extends AppTest {

    private MainActivity main;
    private LoadMoreListView list;

    /** Starts the app with page 1 of the Chinese feed holding the given number of articles. */
    private void start(int firstPage) throws Exception {
        answer("chinese/mainList?pageNo=1", articles(1, firstPage));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.lv_first);
        settle(() -> list.getAdapter().getCount() == firstPage + 1);
    }

    private void scrollToEnd() {
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 3, 3, list.getAdapter().getCount());
    }

    private String footer() {
        return text(list.getFooterView(), R.id.sng_foot_loading_tv1);
    }

    @Test
    public void startShowsFirstPageOfChineseFeed() throws Exception {
        start(5);
        assertTrue(main.findViewById(R.id.tab_first).isSelected());
        assertEquals(1, requests("chinese/mainList").size());
        assertEquals("T1", text(list.getChildAt(0), R.id.tv_chinese_title));
        assertEquals("S1", text(list.getChildAt(0), R.id.tv_chinese_articleSource));
    }

    @Test
    public void scrollAfterFullPageAppendsNextPageUntilShortPage() throws Exception {
        start(5);
        answer("chinese/mainList?pageNo=2", articles(6, 2));
        scrollToEnd();
        settle(() -> list.getAdapter().getCount() == 8);
        assertEquals("T6", ((ChineseEntity) list.getAdapter().getItem(5)).getTitle());
        assertEquals("无更多数据。", footer());

        scrollToEnd();
        quiet();
        assertTrue(requests("chinese/mainList?pageNo=3").isEmpty());
        assertEquals(1, requests("chinese/mainList?pageNo=2").size());
    }

    @Test
    public void shortFirstPageAsksForNoMore() throws Exception {
        start(3);
        assertEquals("无更多数据。", footer());
        scrollToEnd();
        quiet();
        assertTrue(requests("chinese/mainList?pageNo=2").isEmpty());
    }

    @Test
    public void failedPageKeepsListAndReleasesFooter() throws Exception {
        start(5);
        scrollToEnd();
        settle(() -> requests("chinese/mainList?pageNo=2").size() == 1);
        quiet();
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("", footer());
    }

    @Test
    public void pullPastPointReloadsFirstPageAndShortPullAsksNothing() throws Exception {
        start(5);
        View frame = (View) list.getParent();
        pull(frame, 20);
        quiet();
        assertEquals(1, requests("chinese/mainList?pageNo=1").size());

        answer("chinese/mainList?pageNo=1", articles(11, 5));
        pull(frame, 200);
        assertEquals(1, list.getAdapter().getCount());
        settle(() -> list.getAdapter().getCount() == 6);
        assertEquals(2, requests("chinese/mainList?pageNo=1").size());
        assertEquals("T11", text(list.getChildAt(0), R.id.tv_chinese_title));

        // the header closes after the loading minimum, and a later pull refreshes again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pull(frame, 200);
        settle(() -> requests("chinese/mainList?pageNo=1").size() == 3);
    }

    @Test
    public void pullReachesListPlacedBelowOtherViews() throws Exception {
        start(5);
        list.offsetTopAndBottom(50);
        pull((View) list.getParent(), 200);
        settle(() -> requests("chinese/mainList?pageNo=1").size() == 2);
    }

    @Test
    public void rowRefreshedWithoutPictureKeepsDefaultWhenOldPictureArrives() throws Exception {
        MockWebServer pics = new MockWebServer();
        pics.enqueue(new MockResponse().setBodyDelay(1, TimeUnit.SECONDS)
                .setBody(new Buffer().write(Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/ic_item.png")))));
        pics.start();
        start(5);
        View frame = (View) list.getParent();
        answer("chinese/mainList?pageNo=1", articles(1, 5).replaceFirst("\"contentPic\":\"", "$0" + pics.url("/p.png")));
        pull(frame, 200);
        settle(() -> pics.getRequestCount() == 1 && list.getAdapter().getCount() == 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        answer("chinese/mainList?pageNo=1", articles(1, 5));
        pull(frame, 200);
        settle(() -> requests("chinese/mainList?pageNo=1").size() == 3 && list.getAdapter().getCount() == 6);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = list.getChildAt(0).findViewById(R.id.iv_chinese_image);
        Drawable shown = image.getDrawable();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, image.getDrawable());
        pics.shutdown();
    }

    @Test
    public void clickModeAsksNextPageAndFooterRetriesFailedOne() {
        LoadMoreListView more = new LoadMoreListView(RuntimeEnvironment.getApplication());
        List<Integer> pages = new ArrayList<>();
        more.setOnLoadMoreListener2(pages::add);
        more.getFooterView().performClick();
        more.onLoadMoreComplete2(true);
        more.getFooterView().performClick();
        more.onLoadMoreError();
        more.getFooterView().performClick();
        assertEquals(Arrays.asList(2, 3, 3), pages);
    }

    @Test
    public void secondTabListsEnglishFeed() throws Exception {
        start(5);
        answer("english/mainList?pageNo=1", articles(20, 2));
        main.findViewById(R.id.tab_second).performClick();
        settle(() -> main.findViewById(R.id.lv_second) != null
                && ((ListView) main.findViewById(R.id.lv_second)).getAdapter().getCount() == 3);
        ListView english = main.findViewById(R.id.lv_second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T20", text(english.getChildAt(0), R.id.tv_english_title));
        assertTrue(main.findViewById(R.id.tab_second).isSelected());
        assertFalse(main.findViewById(R.id.tab_first).isSelected());
        assertFalse(main.findViewById(R.id.lv_first).isShown());

        // going back shows the kept first tab without asking again
        main.findViewById(R.id.tab_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isShown());
        assertEquals(1, requests("chinese/mainList").size());
    }

    @Test
    public void tappingRowOpensDetail() throws Exception {
        start(5);
        list.getChildAt(1).findViewById(R.id.ll_chinese_item).performClick();
        Intent intent = nextStarted(main);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("T2", text(root, R.id.tv_detail_title));
        assertEquals("2017-01-01", text(root, R.id.tv_detail_createTime));
        assertEquals("C2", text(root, R.id.tv_detail_content));
    }

    @Test
    public void savingNeedsLoginThenPostsUnlessAlreadySaved() throws Exception {
        start(5);
        list.getChildAt(0).findViewById(R.id.tv_chinese_collect).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(requests("collect").isEmpty());

        login(7);
        answer("collect/verifyArticleId/2", "0");
        answer("collect/collectActicle?", "1");
        list.getChildAt(1).findViewById(R.id.tv_chinese_collect).performClick();
        settle(() -> "收藏成功!".equals(toast()));
        RecordedRequest post = requests("collect/collectActicle").get(0);
        assertEquals("POST", post.getMethod());
        assertEquals("articleId=2&title=T2&titlePic=&content=C2&contentPic=&articleSource=S2"
                + "&shareUrl=http%3A%2F%2Fshare%2F2&user.id=7", post.getBody().readUtf8());

        answer("collect/verifyArticleId/3", "1");
        list.getChildAt(2).findViewById(R.id.tv_chinese_collect).performClick();
        settle(() -> "内容已收藏！".equals(toast()));
        assertEquals(1, requests("collect/collectActicle").size());
    }

    @Test
    public void sharingRowHandsTitleAndUrlToSharePanel() throws Exception {
        start(5);
        list.getChildAt(0).findViewById(R.id.tv_chinese_shareUrl).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("T1", shadowOf(panel).getTitle().toString());
        shadowOf(panel).clickOnItem(1);
        Intent send = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T1", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://share/1"));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }
}
