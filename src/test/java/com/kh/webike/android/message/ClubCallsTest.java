/*
 * Checks the club sign-in in the order the club screen makes its calls. It reads the club list's
 * revision, sees the revision rise when a club is added, fetches the clubs and signs a member in
 * with the new club. The first sign-in creates the account, a repeat with the same member and
 * password returns the same user id, and a wrong password gets "2".
 */
package com.kh.webike.android.message;

import static org.junit.Assert.assertEquals;

import com.kh.webike.android.AppTestRunner;
import com.kh.webike.android.bean.GroupInfoBean;
import com.kh.webike.android.bean.ItemListBean;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The club login's requests as its screen sends them: the club list's revision (msg_tool_value),
 * the clubs (msg_clubinfo_all) and a member's sign-in with a listed club (msg_userloginsta,
 * usertype 33), which makes the account the next sign-in finds.
 */
@RunWith(AppTestRunner.class)
public class ClubCallsTest {

    @Rule
    public final ServerCalls server = new ServerCalls();

    /**
     * Signs in as usertype 33, with the member number as the third-party id and the club id passed
     * alongside.
     */
    private static Map signIn(String clubId, String member, String password) {
        return MessageRequests.signInThirdParty("http://server.example/app/login", "msg_userloginsta", "22", "2.8",
                "-1", "33", member, "1", password, clubId, "", "en_US");
    }

    @Test
    public void aMemberSignsInWithAClubFromTheList() throws Exception {
        Map revision = MessageRequests.updateToolParameter("http://server.example/app/toolparameter",
                "msg_tool_value", "22", "2.8", "2", null, null, "1");
        assertEquals("1", revision.get("result"));
        server.server().state().addClub("3", "Coast Cyclists", "", "1", "0");
        // Adding one club raises the revision by exactly one, so a revision of 5 becomes 6.
        assertEquals(Integer.parseInt((String) revision.get("tpvalue")) + 1, Integer.parseInt((String) MessageRequests
                .updateToolParameter("http://server.example/app/toolparameter", "msg_tool_value", "22", "2.8", "2",
                        null, null, "1").get("tpvalue")));

        ItemListBean clubs = MessageRequests.fetchUserBean("https://www.app-server.example/khl/toolparameter",
                "msg_clubinfo_all", "22", "2.8", "2", null, null);
        assertEquals("1", clubs.getSubtitle());
        List<GroupInfoBean> items = clubs.getItems();
        // The newly added club is expected at the end of the list.
        GroupInfoBean coast = items.get(items.size() - 1);
        assertEquals(List.of(3, "Coast Cyclists"), List.of(coast.getClubId(), coast.getName()));

        Map first = signIn(String.valueOf(coast.getClubId()), "M-17", "coastpass");
        assertEquals("1", first.get("result"));
        // The reply echoes the member number as thirdpartyid and the club id as extradata1.
        assertEquals(List.of("33", "M-17", "3"), List.of(first.get("usertype"), first.get("thirdpartyid"), first.get("extradata1")));
        Map again = signIn("3", "M-17", "coastpass");
        assertEquals(List.of("1", first.get("userid")), List.of(again.get("result"), again.get("userid")));
        assertEquals("2", signIn("3", "M-17", "otherpass").get("result"));
    }
}
