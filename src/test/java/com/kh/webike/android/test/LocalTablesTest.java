/*
 * Tests the debug screens that list local database tables: each test seeds rows through the
 * table's DAO, opens the screen by its index and tag, waits for the list, then drives the options
 * menu, row clicks, long clicks and edit dialogs, checking the DAO after each change. The freshApp
 * rule gives every test an empty app, and back leaves each screen. Menu choices are picked by
 * their label text as the app shows it.
 */
package com.kh.webike.android.test;

import static com.kh.webike.android.test.DebugScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.bean.SimpleItemBean;
import com.kh.webike.android.channel.Channel;
import com.kh.webike.android.database.ChannelDao;
import com.kh.webike.android.database.ChannelMessageDao;
import com.kh.webike.android.database.ChannelUserDao;
import com.kh.webike.android.database.CurrentStateDao;
import com.kh.webike.android.database.CurrentUserDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The database index's table screens for users, channels, messages and state. */
@RunWith(AppTestRunner.class)
public class LocalTablesTest {

    /**
     * Rule from DebugScreens that gives each test a fresh app, so tables start empty, as the first
     * waitForRows with 0 expects.
     */
    @Rule
    public final TestRule fresh = freshApp();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void currentUserTableAddsEditsAndDeletes() throws Exception {
        CurrentUserDao dao = new CurrentUserDao(app());
        TestCurrentUserDbMainFragment screen = (TestCurrentUserDbMainFragment) openTable(1, "TestCurrentUserDbMainFragment");
        waitForRows(screen.listView, 0);
        for (String id : new String[] { "501", "502" }) {
            choose(screen.getActivity(), "新建");
            CurrentUserEditDialog added = (CurrentUserEditDialog) ShadowDialog.getLatestDialog();
            added.userIdEdit.setText(id);
            added.sessionIdEdit.setText("s" + id);
            added.usernameEdit.setText("user" + id);
            added.okButton.performClick();
        }
        waitForRows(screen.listView, 2);
        // The row's second line ends with the login flag: user501_0 before the edit, user501_1
        // once isLogin is set to 1.
        assertEquals("user501_0", rowText(screen.listView, 0, android.R.id.text2));

        click(screen.listView, 0);
        CurrentUserEditDialog edit = (CurrentUserEditDialog) ShadowDialog.getLatestDialog();
        assertEquals("s501", edit.sessionIdEdit.getText().toString());
        edit.nicknameEdit.setText("Rider");
        edit.isLoginEdit.setText("1");
        edit.okButton.performClick();
        waitUntil("the edited row", () -> "user501_1".equals(rowText(screen.listView, 0, android.R.id.text2)));
        // The edit keeps user id and session, so the same lookup finds the new nickname and the
        // count stays 2.
        assertEquals("Rider", dao.getUserBySession("501", "s501").getNickname());
        assertEquals(2, dao.countUsers());

        // A long click deletes row 1, user 502, whose lookup then gives null.
        longClick(screen.listView, 1);
        waitForRows(screen.listView, 1);
        assertEquals(null, dao.getUserBySession("502", "s502"));
        choose(screen.getActivity(), "删除所有记录");
        waitForRows(screen.listView, 0);
        assertEquals(0, dao.countUsers());

        FragmentActivity hub = screen.getActivity();
        back(screen);
        // Back leaves the table screen and the hub's TestDbMainFragment is resumed again.
        assertTrue(fragment(hub, "TestDbMainFragment").isResumed());
    }

    @Test
    public void channelTableFiltersEditsAddsAndDeletes() throws Exception {
        ChannelDao dao = new ChannelDao(app());
        // Owned has owner 1, Joined owner 0 and joiner 1, so each of the two filters below lists
        // exactly one of them.
        Channel owned = new Channel();
        owned.setChannelId("71");
        owned.setChannelName("Owned");
        owned.setUserId("");
        owned.setOwner("1");
        dao.insert(owned);
        Channel joined = new Channel();
        joined.setChannelId("72");
        joined.setChannelName("Joined");
        joined.setUserId("");
        joined.setOwner("0");
        joined.setJoinerId("1");
        dao.insert(joined);

        TestChannelDbMainFragment screen = (TestChannelDbMainFragment) openTable(2, "TestChannelDbMainFragment");
        waitForRows(screen.listView, 2);
        // The first filter lists only Owned, the second only Joined.
        choose(screen.getActivity(), "显示当前userid的\"我的频道\"");
        waitForRows(screen.listView, 1);
        assertEquals("Owned", rowText(screen.listView, 0, android.R.id.text2));
        choose(screen.getActivity(), "显示当前userid的\"已加入频道\"");
        waitUntil("the joined channel", () -> screen.listView.getAdapter().getCount() == 1
                && "Joined".equals(rowText(screen.listView, 0, android.R.id.text2)));

        click(screen.listView, 0);
        ChannelEditDialog edit = (ChannelEditDialog) ShadowDialog.getLatestDialog();
        edit.etChannelName.setText("Joined ride");
        edit.channelSubmitButton.performClick();
        // After the rename the list shows both channels again, and the DAO holds the new name.
        waitUntil("the renamed channel", () -> screen.listView.getAdapter().getCount() == 2);
        assertEquals("Joined ride", dao.findByChannelId("72").getChannelName());

        choose(screen.getActivity(), "新建");
        ChannelEditDialog added = (ChannelEditDialog) ShadowDialog.getLatestDialog();
        added.etChannelId.setText("73");
        added.etChannelName.setText("New");
        // a number field left empty keeps the dialog open and stores nothing
        added.etAutoOpen.setText("");
        added.channelSubmitButton.performClick();
        assertTrue(added.isShowing());
        // Still 2: the rejected submit stored nothing.
        assertEquals(2, dao.count());
        added.etAutoOpen.setText("0");
        added.channelSubmitButton.performClick();
        // With 0 in the field the new channel is stored and the list grows to 3.
        waitForRows(screen.listView, 3);

        choose(screen.getActivity(), "删除所有channel");
        waitForRows(screen.listView, 0);
        assertEquals(0, dao.count());
        back(screen);
    }

    @Test
    public void channelUserTableShowsAndDeletes() throws Exception {
        ChannelUserDao dao = new ChannelUserDao(app());
        for (String id : new String[] { "601", "602" }) {
            ChannelUserBean user = new ChannelUserBean();
            user.setUserId(id);
            user.setUserName("user" + id);
            dao.insert(user);
        }

        TestChannelUserDbMainFragment screen = (TestChannelUserDbMainFragment) openTable(3, "TestChannelUserDbMainFragment");
        waitForRows(screen.listView, 2);
        // Row order is not assumed: the first row's name is read, and substring(4) drops the user
        // prefix, so user601 gives 601.
        String first = rowText(screen.listView, 0, android.R.id.text1);
        click(screen.listView, 0);
        ChannelUserDialog shown = (ChannelUserDialog) ShadowDialog.getLatestDialog();
        assertEquals(first, shown.userNameEdit.getText().toString());
        shown.dismiss();

        // A long click deletes the row whose id was derived above.
        longClick(screen.listView, 0);
        waitForRows(screen.listView, 1);
        assertEquals(null, dao.findByUserId(first.substring(4)));
        choose(screen.getActivity(), "删除所有channeluser");
        waitForRows(screen.listView, 0);
        assertEquals(0, dao.count());
        back(screen);
    }

    @Test
    public void messageTableShowsMarksReadAndDeletes() throws Exception {
        ChannelMessageDao dao = new ChannelMessageDao(app());
        // Message 801 gets status 1 and 802 status 0; only 801 passes the unread filter below.
        for (int i = 1; i <= 2; i++) {
            ChannelMessageBean message = new ChannelMessageBean();
            message.setMsgId(800 + i);
            message.setChannelId(71);
            message.setType(4);
            message.setMsgTxt("hello " + i);
            message.setStatus(i == 1 ? 1 : 0);
            dao.insert(message);
        }

        TestMessageDbMainFragment screen = (TestMessageDbMainFragment) openTable(5, "TestMessageDbMainFragment");
        waitForRows(screen.listView, 2);
        choose(screen.getActivity(), "显示所有未读消息");
        waitForRows(screen.listView, 1);
        assertEquals("801", rowText(screen.listView, 0, android.R.id.text1));

        click(screen.listView, 0);
        TestMessageDbEditDialog shown = (TestMessageDbEditDialog) ShadowDialog.getLatestDialog();
        assertEquals("hello 1", shown.msgTxtField.getText().toString());
        shown.dismiss();

        // Marking all read brings back the full list of 2 and leaves no active messages.
        choose(screen.getActivity(), "把所有消息改为\"已读\"");
        waitForRows(screen.listView, 2);
        assertEquals(0, dao.listActiveMessages().size());

        choose(screen.getActivity(), "删除所有记录");
        waitForRows(screen.listView, 0);
        assertEquals(0, dao.count());
        back(screen);
    }

    @Test
    public void currentStateTableListsAndDeletes() throws Exception {
        CurrentStateDao dao = new CurrentStateDao(app());
        // The row shows the name as the channel id and the code as the max unread message id.
        SimpleItemBean state = new SimpleItemBean();
        state.setName("71");
        state.setCode("805");
        dao.insert(state);

        TestCurrentStateDbMainFragment screen = (TestCurrentStateDbMainFragment) openTable(6, "TestCurrentStateDbMainFragment");
        waitForRows(screen.listView, 1);
        assertEquals("channelid:71,maxUnreadMsgId:805", rowText(screen.listView, 0, android.R.id.text2));
        choose(screen.getActivity(), "删除所有记录");
        waitForRows(screen.listView, 0);
        assertEquals(0, dao.count());
        back(screen);
        // The closed screen is no longer resumed.
        assertFalse(screen.isResumed());
    }
}
