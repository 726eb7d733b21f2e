package com.android.enjoyread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.enjoyread.activity.CollectDetailActivity;
import com.android.enjoyread.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class CollectTest extends AppTest {

    private MainActivity main;

    /** Starts the app and opens the saved tab. */
    private ListView openSavedTab() throws Exception {
        answer("chinese/mainList?pageNo=1", "[]");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_third).performClick();
        settle(() -> main.findViewById(R.id.lv_third) != null);
        return main.findViewById(R.id.lv_third);
    }

    private void delete(ListView list, int row, int button) {
        list.getChildAt(row).findViewById(R.id.tv_collect_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedTabListsUsersArticlesAndRowOpensDetail() throws Exception {
        login(7);
        answer("collect/allCollect/7", articles(30, 2));
        ListView list = openSavedTab();
        settle(() -> list.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T30", text(list.getChildAt(0), R.id.tv_collect_title));

        list.getChildAt(1).findViewById(R.id.ll_collect_item).performClick();
        Intent intent = nextStarted(main);
        CollectDetailActivity detail = Robolectric.buildActivity(CollectDetailActivity.class, intent).setup().get();
        assertEquals("T31", text(detail.getWindow().getDecorView(), R.id.tv_detail_title));
        assertEquals("C31", text(detail.getWindow().getDecorView(), R.id.tv_detail_content));
    }

    @Test
    public void loggedOutAsksNothingAndPullCloses() throws Exception {
        ListView list = openSavedTab();
        assertEquals(" 赶快登录吧！收藏自己喜欢的美文。", toast());

        View frame = (View) list.getParent();
        pull(frame, 200);
        assertEquals("赶快登录吧！收藏自己喜欢的美文。", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, list.getTop());
        quiet();
        assertTrue(requests("collect").isEmpty());
    }

    @Test
    public void deleteRemovesRowOnlyWhenServerConfirms() throws Exception {
        login(7);
        answer("collect/allCollect/7", articles(30, 2));
        ListView list = openSavedTab();
        settle(() -> list.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();

        delete(list, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("取消", toast());

        answer("collect/delete/30", "0");
        delete(list, 0, AlertDialog.BUTTON_POSITIVE);
        settle(() -> "删除失败！".equals(toast()));
        assertEquals(3, list.getAdapter().getCount());

        answer("collect/delete/30", "1");
        delete(list, 0, AlertDialog.BUTTON_POSITIVE);
        settle(() -> list.getAdapter().getCount() == 2);
        assertEquals("DELETE", requests("collect/delete/30").get(1).getMethod());
        assertEquals("删除成功！", toast());
    }
}
